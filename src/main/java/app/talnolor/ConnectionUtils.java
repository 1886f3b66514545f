package app.talnolor;

import androidx.annotation.Nullable;

/**
 * Helpers on connections.
 */
public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    /**
     * The indexes of the first and the last ride (ExtendedJourney) of a connection, the walks before and after left
     * out (ShareTextBuilder's short text runs from the one to the other); null when it has no ride.
     */
    @Nullable
    public static int[] getSectionRange(Connection connection) {
        int first = -1;
        int last = -1;
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof ExtendedJourney) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }
}

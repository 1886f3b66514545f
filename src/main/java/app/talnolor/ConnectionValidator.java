package app.talnolor;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * Texts for a navigated connection.
 */
public final class ConnectionValidator {

    private ConnectionValidator() {
    }

    /**
     * The instruction for the section at index: its name and the stop where it ends. An index
     * outside the connection gives an empty text.
     *
     * @param position position within the section, not shown in the text
     */
    public static String getInstructionText(Context context, Connection connection, int index, int position) {
        if (connection == null || index < 0 || index >= connection.getSectionCount()) {
            return "";
        }
        ConnectionSection section = connection.getSection(index);
        Location target = section.getLastStop().getLocation();
        String name = section.getName();
        String targetName = target != null ? target.getName() : null;
        if (name == null) {
            return targetName != null ? targetName : "";
        }
        return targetName != null ? name + " \u2192 " + targetName : name;
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Datenbank
 * Klasse zum Updaten der abonnierten Channel IDs (Subscribed Channel IDs) eines Intervall-Abos.
 */
public final class UpdateSubscribedChannelsStatement extends SharedSQLiteStatement {
    /**
     * Parameters are the channel ID string, then the abo id.
     */
    public UpdateSubscribedChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // "is" also matches when the bound id is NULL, unlike "=".
        return "UPDATE interval_abo SET subscribedChannelIds = ? WHERE id is ?";
    }
}

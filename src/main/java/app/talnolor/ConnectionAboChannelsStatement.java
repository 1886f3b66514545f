/*
 * Deletes the connection abos whose stored subscribedChannelIds text exactly equals the single
 * bound string, so the ids must be converted the same way as on insert.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class ConnectionAboChannelsStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM connection_abo WHERE subscribedChannelIds = ?";
    }

    public ConnectionAboChannelsStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }
}

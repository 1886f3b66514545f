/*
 * Room shared statement that sets subscribedChannelIds on the connection_abo row matching an id.
 * Bind the channel ids first, then the id; IS also matches a null id.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class UpdateConnectionAboChannelsStatement extends SharedSQLiteStatement {
    public UpdateConnectionAboChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE connection_abo SET subscribedChannelIds = ? WHERE id is ?";
    }
}

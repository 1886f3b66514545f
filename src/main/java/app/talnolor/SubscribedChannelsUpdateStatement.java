/*
 * Reusable Room statement that sets a region_abo row's subscribedChannelIds.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class SubscribedChannelsUpdateStatement extends SharedSQLiteStatement {
    public SubscribedChannelsUpdateStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Binds the channel ids first and the id second. "is" also matches a NULL id.
        return "UPDATE region_abo SET subscribedChannelIds = ? WHERE id is ?";
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Overwrites subscribedChannelIds in every interval_abo row, since the statement has no WHERE clause.
 */
public final class IntervalAboChannelsStatement extends SharedSQLiteStatement {
    public IntervalAboChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE interval_abo SET subscribedChannelIds = ?";
    }
}

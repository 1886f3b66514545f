package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the interval_abo rows whose subscribedChannelIds equal the bound value.
 */
public final class IntervalAboChannelsStatement extends SharedSQLiteStatement {
    public IntervalAboChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM interval_abo WHERE subscribedChannelIds = ?";
    }
}

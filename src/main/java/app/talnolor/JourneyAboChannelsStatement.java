package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Overwrites subscribedChannelIds in every journey_abo row, since the statement has no WHERE clause.
 */
public final class JourneyAboChannelsStatement extends SharedSQLiteStatement {
    public JourneyAboChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE journey_abo SET subscribedChannelIds = ?";
    }
}

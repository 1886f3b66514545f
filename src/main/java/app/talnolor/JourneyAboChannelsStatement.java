package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the journey_abo rows whose subscribedChannelIds equal the bound value.
 */
public final class JourneyAboChannelsStatement extends SharedSQLiteStatement {
    public JourneyAboChannelsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM journey_abo WHERE subscribedChannelIds = ?";
    }
}

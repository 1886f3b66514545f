package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the subscribed channel ids of one journey abo: the channel id string, then the abo id.
 */
public final class JourneyAboChannelsUpdateStatement extends SharedSQLiteStatement {
    public JourneyAboChannelsUpdateStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE journey_abo SET subscribedChannelIds = ? WHERE id is ?";
    }
}

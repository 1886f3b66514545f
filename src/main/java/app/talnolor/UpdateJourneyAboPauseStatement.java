package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the pause limit of one journey abo: the timestamp, then the abo id.
 */
public final class UpdateJourneyAboPauseStatement extends SharedSQLiteStatement {
    public UpdateJourneyAboPauseStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE journey_abo SET pauseLimit = ? WHERE id IS ?";
    }
}

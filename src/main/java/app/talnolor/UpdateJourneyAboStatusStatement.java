package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the status of one journey abo: the status, then the abo id.
 */
public final class UpdateJourneyAboStatusStatement extends SharedSQLiteStatement {
    public UpdateJourneyAboStatusStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE journey_abo SET status = ? WHERE id IS ?";
    }
}

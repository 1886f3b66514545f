package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the status of one interval abo: the status, then the abo id.
 */
public final class UpdateIntervalAboStatusStatement extends SharedSQLiteStatement {
    public UpdateIntervalAboStatusStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE interval_abo SET status = ? WHERE id IS ?";
    }
}

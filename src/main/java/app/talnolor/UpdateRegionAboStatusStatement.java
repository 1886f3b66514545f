package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the status of one region abo: the status, then the abo id.
 */
public final class UpdateRegionAboStatusStatement extends SharedSQLiteStatement {
    public UpdateRegionAboStatusStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE region_abo SET status = ? WHERE id IS ?";
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the pause limit of one region abo: the timestamp, then the abo id.
 */
public final class UpdateRegionAboPauseStatement extends SharedSQLiteStatement {
    public UpdateRegionAboPauseStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE region_abo SET pauseLimit = ? WHERE id IS ?";
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the pause limit of one connection abo: the timestamp, then the abo id.
 */
public final class UpdateConnectionAboPauseStatement extends SharedSQLiteStatement {
    public UpdateConnectionAboPauseStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET pauseLimit = ? WHERE id IS ?";
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets the status of one connection abo: the status, then the abo id.
 */
public final class UpdateConnectionAboStatusStatement extends SharedSQLiteStatement {
    public UpdateConnectionAboStatusStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET status = ? WHERE id IS ?";
    }
}

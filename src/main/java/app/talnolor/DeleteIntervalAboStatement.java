/*
 * The SQL is handed to Room's SharedSQLiteStatement, which reuses one compiled statement; each use
 * binds the interval abo's id to the placeholder.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the interval_abo row with the given id.
 */
public final class DeleteIntervalAboStatement extends SharedSQLiteStatement {
    public DeleteIntervalAboStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM interval_abo WHERE id = ?";
    }
}

/*
 * Room's SharedSQLiteStatement compiles this query and reuses the compiled statement across calls;
 * the caller binds the row id to its one placeholder.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the connection_abo row with the given id.
 */
public final class DeleteConnectionAboStatement extends SharedSQLiteStatement {
    public DeleteConnectionAboStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM connection_abo WHERE id = ?";
    }
}

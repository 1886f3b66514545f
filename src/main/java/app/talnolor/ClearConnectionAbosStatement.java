/*
 * A Room shared statement that deletes every row of connection_abo. Room reuses the compiled
 * statement across executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class ClearConnectionAbosStatement extends SharedSQLiteStatement {

    public ClearConnectionAbosStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM connection_abo";
    }
}

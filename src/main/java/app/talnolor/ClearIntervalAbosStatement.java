/*
 * A Room shared statement that clears the interval_abo table. Room compiles it once and reuses it
 * on later executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes every interval abo.
 */
public final class ClearIntervalAbosStatement extends SharedSQLiteStatement {
    public ClearIntervalAbosStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM interval_abo";
    }
}

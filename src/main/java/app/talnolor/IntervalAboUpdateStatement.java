/*
 * Reusable Room statement that sets pauseLimit on one interval_abo row. The pause limit binds
 * first and the id second.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class IntervalAboUpdateStatement extends SharedSQLiteStatement {
    public IntervalAboUpdateStatement(PushDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // SQLite's IS also matches when the bound id is null, which = would not.
        return "UPDATE interval_abo SET pauseLimit = ? WHERE id IS ?";
    }
}

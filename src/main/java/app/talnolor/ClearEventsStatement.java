/*
 * A Room shared statement that clears the push_event table. Room compiles it once and reuses it on
 * later executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes every push event.
 */
public final class ClearEventsStatement extends SharedSQLiteStatement {
    public ClearEventsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM push_event";
    }
}

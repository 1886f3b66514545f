package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the push events received before the bound timestamp.
 */
public final class DeleteOldEventsStatement extends SharedSQLiteStatement {
    public DeleteOldEventsStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM push_event WHERE received < ?";
    }
}

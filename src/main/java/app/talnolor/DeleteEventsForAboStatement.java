package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the push events of one abo; IS lets a bound null match events whose aboId is NULL.
 */
public final class DeleteEventsForAboStatement extends SharedSQLiteStatement {
    public DeleteEventsForAboStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM push_event WHERE aboId IS ?";
    }
}

/*
 * Room shared statement that copies received into timestamp for every push_event row whose aboId
 * matches the bound value.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class PushEventUpdateStatement extends SharedSQLiteStatement {
    public PushEventUpdateStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        // IS, unlike =, lets a bound null match rows whose aboId is null.
        return "UPDATE push_event SET timestamp = received WHERE aboId IS ?";
    }
}

/*
 * Room shared statement that deletes the journey_abo row whose id equals the single bound
 * argument; the compiled statement is reused across executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class DeleteJourneyAboStatement extends SharedSQLiteStatement {
    public DeleteJourneyAboStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM journey_abo WHERE id = ?";
    }
}

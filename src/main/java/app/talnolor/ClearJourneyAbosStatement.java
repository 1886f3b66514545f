/*
 * A Room shared statement that clears the journey_abo table. Room compiles it once and reuses it
 * on later executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes every journey abo.
 */
public final class ClearJourneyAbosStatement extends SharedSQLiteStatement {
    public ClearJourneyAbosStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM journey_abo";
    }
}

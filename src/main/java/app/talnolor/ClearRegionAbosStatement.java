/*
 * A Room shared statement that clears the region_abo table. Room compiles it once and reuses it on
 * later executions.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes every region abo.
 */
public final class ClearRegionAbosStatement extends SharedSQLiteStatement {
    public ClearRegionAbosStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM region_abo";
    }
}

/*
 * Room shared statement that deletes the region_abo row whose id is bound to its single
 * placeholder.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class DeleteRegionAboStatement extends SharedSQLiteStatement {
    public DeleteRegionAboStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM region_abo WHERE id = ?";
    }
}

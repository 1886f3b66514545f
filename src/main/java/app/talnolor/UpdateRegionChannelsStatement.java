package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Deletes the region_abo rows whose subscribedChannelIds equal the bound value.
 */
public final class UpdateRegionChannelsStatement extends SharedSQLiteStatement {
    public UpdateRegionChannelsStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM region_abo WHERE subscribedChannelIds = ?";
    }
}

package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Overwrites subscribedChannelIds in every region_abo row, since the statement has no WHERE
 * clause.
 */
public final class UpdateRegionChannelsStatement extends SharedSQLiteStatement {
    public UpdateRegionChannelsStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE region_abo SET subscribedChannelIds = ?";
    }
}

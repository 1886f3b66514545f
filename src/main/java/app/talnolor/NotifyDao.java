package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class NotifyDao extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET subscribedChannelIds = ?";
    }

    public NotifyDao(PushDatabase pushDatabase) {
        super(pushDatabase);
    }
}

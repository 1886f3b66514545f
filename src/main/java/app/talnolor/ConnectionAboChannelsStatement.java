package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class ConnectionAboChannelsStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET subscribedChannelIds = ?";
    }

    public ConnectionAboChannelsStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }
}

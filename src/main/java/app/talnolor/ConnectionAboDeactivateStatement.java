/*
 * Room shared statement that clears isNavigationAbo on the connection_abo rows whose id matches
 * the one bound parameter; with IS, a null id matches rows with a null id.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

public final class ConnectionAboDeactivateStatement extends SharedSQLiteStatement {
    public ConnectionAboDeactivateStatement(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET isNavigationAbo = 0 WHERE id IS ?";
    }
}

/*
 * Runs the DAO's pooled eventUpdater statement once with this id bound as its only parameter,
 * inside a database transaction, and returns Unit so it can serve as a Callable.
 */
package app.talnolor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteLocationTask implements Callable<Unit> {

    public final RssDaoImpl database;
    public final String id;

    public DeleteLocationTask(RssDaoImpl database, String id) {
        this.database = database;
        this.id = id;
    }

    @Override
    public final Unit call() {
        SupportSQLiteStatement stmt = database.eventUpdater.acquire();
        String _tmp;
        _tmp = this.id;
        if (_tmp == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, _tmp);
        }
        database.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Ending the transaction without setTransactionSuccessful rolls it back; either way
            // the statement goes back to the pool.
            database.database.endTransaction();
            database.eventUpdater.release(stmt);
        }
    }
}

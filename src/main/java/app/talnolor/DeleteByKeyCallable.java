/*
 * Runs one shared update-or-delete statement, bound to the key, in a database transaction and
 * returns Unit.
 */
package app.talnolor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByKeyCallable implements Callable {
    public final RssDaoImpl dao;
    public final String key;

    public DeleteByKeyCallable(RssDaoImpl rssDaoImpl, String str) {
        this.dao = rssDaoImpl;
        this.key = str;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = this.dao.eventVisitUpdater.acquire();
        String str = this.key;
        // A null key is bound as SQL NULL.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without this mark, endTransaction rolls the change back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            // The statement is released only after the transaction ends, on success or on failure.
            this.dao.eventVisitUpdater.release(acquire);
        }
    }
}

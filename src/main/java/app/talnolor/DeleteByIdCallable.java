/*
 * Deletes rows through the DAO's shared delete statement inside a database transaction, binding
 * the id as parameter 1 and the key, or SQL NULL, as parameter 2.
 */
package app.talnolor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByIdCallable implements Callable {
    public final RssDaoImpl dao;
    public final long id;
    public final String key;

    public DeleteByIdCallable(RssDaoImpl rssDaoImpl, long j, String str) {
        this.dao = rssDaoImpl;
        this.id = j;
        this.key = str;
    }

    @Override
    public final Object call() {
        // The acquired statement is always handed back in the finally block, whether the update
        // succeeds or throws.
        SupportSQLiteStatement acquire = this.dao.channelDeleter.acquire();
        acquire.bindLong(1, this.id);
        String str = this.key;
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Reached only if executeUpdateDelete did not throw; without this call, endTransaction
            // does not commit the delete.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.channelDeleter.release(acquire);
        }
    }
}

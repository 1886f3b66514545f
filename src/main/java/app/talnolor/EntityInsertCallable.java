/*
 * Inserts a list of push events through the DAO's insertion adapter inside one database
 * transaction, as a Callable that returns Unit.
 */
package app.talnolor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntityInsertCallable implements Callable<Unit> {

    public final PushAboDao database;
    public final List entities;

    public EntityInsertCallable(PushAboDao appDatabase, List entities) {

        this.database = appDatabase;
        this.entities = entities;
    }

    @Override
    public final Unit call() {

        database.database.beginTransaction();
        try {
            database.getInsertionAdapterOfPushEvent().insert(entities);
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.database.endTransaction();
        }
    }
}

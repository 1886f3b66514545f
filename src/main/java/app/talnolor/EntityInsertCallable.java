package app.talnolor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntityInsertCallable implements Callable<Unit> {

    public final AppDatabase2 database;
    public final List entities;

    public EntityInsertCallable(AppDatabase2 appDatabase, List entities) {

        this.database = appDatabase;
        this.entities = entities;
    }

    @Override
    public final Unit call() {

        database.roomDatabase.beginTransaction();
        try {
            database.eventDao.insert(entities);
            database.roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.roomDatabase.endTransaction();
        }
    }
}

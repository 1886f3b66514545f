package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Reads the single value of the bound MAX query: the latest event timestamp, or null when there
 * is none. The query is released once it is read.
 */
public final class LatestEventTimestampCallable implements Callable<Long> {
    public final PushAboDao dao;

    public final RoomSQLiteQuery query;

    public LatestEventTimestampCallable(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Long call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}

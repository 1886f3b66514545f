/*
 * Runs the SQL behind ShortcutDao on the given Room database for the ShortcutCandidate table.
 * Writes go through the insertion adapter, which binds every field of a candidate; reads go
 * through queryCandidates, which rebuilds candidates from the columns by name. The type and the
 * last usage date pass through one shared Converters in both directions. Writes run in a
 * transaction, and every query, cursor and statement is closed or released in a finally block.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app database's implementation of {@link ShortcutDao} (as Room generates it from the queries
 * there); all values are bound as parameters.
 */
public final class ShortcutDaoImpl implements ShortcutDao {
    private final RoomDatabase database;
    /**
     * One instance serves both writes and reads, so a type or date written here is read back
     * through the matching converter method.
     */
    private final Converters converters = new Converters();
    private final EntityInsertionAdapter<ShortcutCandidate> insertionAdapter;

    public ShortcutDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ShortcutCandidate>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // A row that conflicts with a stored row's key replaces it instead of failing. The
                // seven placeholders are filled by bind below, in this column order.
                return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, ShortcutCandidate candidate) {
                statement.bindString(1, candidate.getSystemId());
                // The type is stored as the converter's string, and queryCandidates turns it back
                // with toShortcutType.
                statement.bindString(2, converters.fromShortcutType(candidate.getType()));
                statement.bindString(3, candidate.getKey());
                if (candidate.getPayload() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, candidate.getPayload());
                }
                // SQLite has no boolean column, so registered is stored as 1 or 0 and read back as
                // true when non-zero.
                statement.bindLong(5, candidate.isRegistered() ? 1 : 0);
                statement.bindLong(6, candidate.getPriority());
                // A null date, or one the converter maps to null, is stored as NULL rather than as
                // a number.
                Long lastUsage = converters.fromDate(candidate.getLastUsage());
                if (lastUsage == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, lastUsage);
                }
            }
        };
    }

    @Nullable
    @Override
    public ShortcutCandidate findCandidate(@NonNull ShortcutType type, @NonNull String key) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2);
        statement.bindString(1, converters.fromShortcutType(type));
        statement.bindString(2, key);
        // Several matching rows give the first one, and no row gives null; queryCandidates has
        // already released the statement.
        List<ShortcutCandidate> found = queryCandidates(statement);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public void saveCandidate(@NonNull ShortcutCandidate candidate) {
        // The insert commits only when setTransactionSuccessful is reached; if the insert throws,
        // endTransaction rolls it back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(candidate);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @NonNull
    @Override
    public List<ShortcutCandidate> getBestCandidates() {
        // Within equal priority, rows with a NULL lastUsage come last, since SQLite sorts NULL
        // below every value.
        return queryCandidates(RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate ORDER BY priority DESC, lastUsage DESC", 0));
    }

    @Override
    public void deleteCandidate(@NonNull ShortcutType type, @NonNull String key) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?");
        statement.bindString(1, converters.fromShortcutType(type));
        statement.bindString(2, key);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The compiled statement is closed whether the delete succeeded or threw.
            StreamUtils.closeStream(statement);
        }
    }

    @Override
    public int count(@NonNull ShortcutType type) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ShortcutCandidate WHERE type = ?", 1);
        statement.bindString(1, converters.fromShortcutType(type));
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // COUNT(*) yields one row, and the fallback of 0 covers a cursor that cannot move to
            // it.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private List<ShortcutCandidate> queryCandidates(RoomSQLiteQuery statement) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Indices are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws before any row is read.
            int systemId = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
            int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int key = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payload = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int registered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int priority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int lastUsage = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
            List<ShortcutCandidate> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ShortcutCandidate candidate = new ShortcutCandidate(cursor.getString(systemId),
                        converters.toShortcutType(cursor.getString(type)), cursor.getString(key));
                // isNull is checked first so that a NULL column stays null instead of being read
                // as a value. For example, a NULL lastUsage becomes toDate(null), not a date built
                // from 0.
                candidate.setPayload(cursor.isNull(payload) ? null : cursor.getString(payload));
                candidate.setRegistered(cursor.getInt(registered) != 0);
                candidate.setPriority(cursor.getInt(priority));
                candidate.setLastUsage(converters.toDate(cursor.isNull(lastUsage) ? null : cursor.getLong(lastUsage)));
                result.add(candidate);
            }
            return result;
        } finally {
            cursor.close();
            // Releasing returns the query object to Room, so the statement must not be used after
            // this method returns.
            statement.release();
        }
    }
}

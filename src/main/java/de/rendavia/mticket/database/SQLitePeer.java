package de.rendavia.mticket.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.LogCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Super class for peer classes for SQLite access providing standard database operations.
 * <br/><br/>
 * This class provides several CRUD statements (create, read, update, delete).
 * <br/><br/>
 * The following methods must be overwritten by all sub classes:
 * <li>{@link #fromCursor(Cursor)}
 * <li>{@link #toContentValues(ContentValues, Object)}
 * <li>{@link #getTableName()}
 * <li>{@link #getIdColumn()}
 * */
public abstract class SQLitePeer<T> {

    /**
     * shares the underlying database
     */
    public DatabaseProvider provider;

    /**
     * Opened once in the constructor; every operation and transaction below uses this handle.
     */
    public SQLiteDatabase database;

    /**
     * Constructor of <code>SQLitePeer</code> requiring a database provider.
     * It opens a writeable database by default.
     *
     * @param provider
     */
    public SQLitePeer(DatabaseProvider provider) {
        this.provider = provider;
        this.database = provider.getWritableDatabase();
    }

    public abstract ContentValues toContentValues(ContentValues cv, T object);

    public abstract T fromCursor(Cursor cursor);

    public abstract String getTableName();

    public abstract String getIdColumn();

    /**
     * Always an insert with CONFLICT_REPLACE, so a row with an existing key is replaced rather
     * than updated; returns the row id, or -1 on failure.
     */
    public long save(T object) {
        ContentValues cv = new ContentValues();
        cv = toContentValues(cv, object);
        return insert(cv);
    }

    // --- updates an existing  entry ---
    public int update(T object) {
        ContentValues cv = new ContentValues();
        cv = toContentValues(cv, object);

        // Returns 0 without touching the database when the converted values carry no id.
        String id = cv.getAsString(getIdColumn());
        if (id != null)
            return updateRow( cv, id);
        else
            return 0;
    }

    /**
     * Null or empty lists do nothing. All inserts share one transaction; any exception is logged
     * and swallowed, and since success is never marked, endTransaction rolls every insert back.
     */
    public void saveAll(List<T> objects) {
        if (objects != null && objects.size() > 0) {
            database.beginTransaction();
            try {
                for (T object : objects) {
                    save(object);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // keine Ergebnisse speichern oder so
                LogCat.e("SQLitePeer", e.getClass().getSimpleName() +
                        " in save(List<T>): " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Updates every row in one transaction; like saveAll, a failure rolls all of them back.
     */
    public void updateAll(List<T> objects) {
        if (objects != null && objects.size() > 0) {
            database.beginTransaction();
            try {
                for (T object : objects) {
                    update(object);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogCat.e("SQLitePeer", e.getClass().getSimpleName() +
                        " in updateAll(List<T>): " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public long insert(ContentValues contentValues) {

        return database.insertWithOnConflict(getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // --- updates an existing  entry (identified by id) ---
    public int updateRow(ContentValues contentValues, String id) {
        // The id column is removed from the caller's ContentValues, so the key itself is never
        // rewritten and the passed object is modified.
        contentValues.remove(getIdColumn());
        return database.update(getTableName(), contentValues,
                StringHelper.join(new StringBuilder(), getIdColumn(), " = ?"), new String[]{id});
    }

    // --- deletes an existing  entry (identified by id) ---
    public int delete(T object) {
        ContentValues cv = new ContentValues();
        cv = toContentValues(cv, object);
        // A null id becomes the literal string "null" through String.valueOf, which matches no
        // ordinary key, so 0 rows are deleted.
        return database.delete(getTableName(), StringHelper.join(new StringBuilder(),
                getIdColumn(), " = ?"), new String[]{String.valueOf(cv.getAsString(getIdColumn()))});
    }

    /**
     * Deletes run in one transaction; on an exception 0 is returned since the deletes are rolled
     * back.
     */
    public int deleteAll(List<T> objects) {
        int affectedRows = 0;
        if (objects != null && objects.size() > 0) {
            database.beginTransaction();
            try {
                for (T object : objects) {
                    affectedRows += delete(object);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // keine Ergebnisse löschen?
                LogCat.e("SQLitePeer", e.getClass().getSimpleName() +
                        " in delete(List<T>): " + e.getMessage());
                affectedRows = 0;
            } finally {
                database.endTransaction();
            }
        }
        return affectedRows;
    }

    public int clear() {
        // Null where clause deletes every row; returns the number deleted.
        return database.delete(getTableName(), null, null);
    }

    // --- returns all entries ---
    public List<T> findAll() {
        List<T> result = new ArrayList<T>();
        // Cursor is only closed after the loop, so an exception thrown by fromCursor leaves it
        // open.
        Cursor cursor = database.query(getTableName(), null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(fromCursor(cursor));
        }
        cursor.close();
        return result;
    }
}

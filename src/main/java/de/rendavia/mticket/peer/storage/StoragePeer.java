/*
 * Stores StorageRow values in the SQLite "storage" table, keyed by the combined
 * "storage_name_and_key" column, through the database field inherited from SQLitePeer.
 * toContentValues and fromCursor convert rows. loadStorage and loadItem query by storage name, and
 * by name and key. saveAll2 saves a batch inside one transaction. insert first tries a plain
 * insert that aborts on conflict, then falls back to updateRow. updateRow only overwrites a stored
 * row whose updated_at is not newer than the incoming one, so the latest timestamp wins.
 */
package de.rendavia.mticket.peer.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;

import java.util.ArrayList;
import java.util.List;

public class StoragePeer extends SQLitePeer {

    /**
     * Each constant holds the column name used in the SQL statements and ContentValues below.
     */
    public enum Column {
        ID("storage_name_and_key"),
        STORAGE_NAME("name"),
        STORAGE_KEY("key"),
        STORAGE_VALUE("value"),
        STORAGE_UPDATED_AT("updated_at");

        public String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public StoragePeer(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public ContentValues toContentValues(ContentValues values, Object item) {
        StorageRow row = (StorageRow) item;

        values.put(Column.ID.columnName, row.nameAndKey);
        values.put(Column.STORAGE_NAME.columnName, row.storageName);
        values.put(Column.STORAGE_KEY.columnName, row.key);
        values.put(Column.STORAGE_VALUE.columnName, row.value);
        values.put(Column.STORAGE_UPDATED_AT.columnName, row.updatedAt);

        return values;
    }

    @Override
    public StorageRow fromCursor(Cursor cursor) {
        // The id column is not read; the four-argument StorageRow constructor rebuilds it from
        // name and key.
        String storageName = cursor.getString(cursor.getColumnIndex(Column.STORAGE_NAME.columnName));
        String storageKey = cursor.getString(cursor.getColumnIndex(Column.STORAGE_KEY.columnName));
        String storageValue = cursor.getString(cursor.getColumnIndex(Column.STORAGE_VALUE.columnName));
        long updatedAt = cursor.getLong(cursor.getColumnIndex(Column.STORAGE_UPDATED_AT.columnName));

        return new StorageRow(storageName, storageKey, storageValue, updatedAt);
    }

    public Storage loadStorage(String storageName) {
        // Starts with an empty item list, so a storage with no rows comes back empty rather than
        // null.
        Storage storage = new Storage(storageName, new ArrayList<>());

        // Builds "name IN  (?)" with one bound value, which matches rows with exactly that name.
        String selection = StringHelper.join(
                new StringBuilder(),
                Column.STORAGE_NAME.columnName, " IN  (?)"
        );
        String[] selectionArgs = {
                storageName
        };
        // A null column array selects every column of the table.
        Cursor cursor = database.query("storage", null, selection, selectionArgs, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    StorageRow row = fromCursor(cursor);

                    List<StorageItem> items = new ArrayList<>();
                    // The stored millisecond timestamp is formatted back into the string form used
                    // by StorageItem.
                    items.add(new StorageItem(row.key, row.value, StorageMapper.formatTimestamp(row.updatedAt)));
                    Storage serverStorage = new Storage(row.storageName, items);
                    storage.getStorageItems().addAll(serverStorage.getStorageItems());
                } while (cursor.moveToNext());
            } else {
                return storage;
            }
        } finally {
            cursor.close();
        }
        return storage;
    }
    /**
     * Returns the item stored under this storage name and key, or null if there is none.
     */
    public StorageItem loadItem(String storageName, String key) {
        String selection = StringHelper.join(
                new StringBuilder().append(Column.STORAGE_NAME.columnName).append(" IN  (?) AND "),
                Column.STORAGE_KEY.columnName, " IN (?)"
        );

        String[] selectionArgs = {
                storageName, key
        };
        Cursor cursor = database.query("storage", null, selection, selectionArgs, null, null, null);
        try {

            if (cursor.moveToFirst()) {
                List<StorageItem> items = new ArrayList<>();
                do {
                    StorageRow row = fromCursor(cursor);

                    items.add(row.toStorageItem());
                } while (cursor.moveToNext());
                // Only the first matching row is returned, even if more rows were read.
                return items.get(0);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves all rows in one transaction. An empty list returns an empty list without opening one.
     * If any save throws, the error is logged, the transaction is not marked successful and so is
     * rolled back, and the ids collected before the failure are returned.
     */
    public List<Long> saveAll2(List<StorageRow> storage2List) {
        List<Long> result = new ArrayList<>();
        if (storage2List.size() > 0) {
            database.beginTransaction();
            try {
                for (StorageRow item : storage2List) {
                    result.add(save(item));
                }

                database.setTransactionSuccessful();

            } catch (Exception e) {
                LogCat.e("StoragePeer", e.getClass().getSimpleName() + " in save(List<T>): " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    @Override
    public long insert(ContentValues values) {
        long result;
        try {
            // CONFLICT_ABORT makes a primary-key clash throw SQLiteConstraintException instead of
            // replacing the row.
            result = database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_ABORT);
        } catch (SQLiteConstraintException ex) {
            //If the item is conflicting, we need to update depending on the last updated at
            if (!values.getAsString(Column.ID.columnName).equals("")) {
                // On conflict, the insert falls back to a conditional update keyed by the row id.
                // An empty id gives -1 with no update.
                return updateRow(values, values.getAsString(Column.ID.columnName));
            } else {
                return -1;
            }
        }
        return result;
    }

    @Override
    public int updateRow(ContentValues values, String idValue) {
        // The id is removed so the SET clause does not rewrite the key; it is passed as a WHERE
        // argument instead. This changes the caller's ContentValues.
        values.remove(Column.ID.columnName);
        // Updates only when the stored updated_at is less than or equal to the incoming one, and
        // returns the number of rows changed. For example, with a stored value of 1000, an
        // incoming 900 changes 0 rows, while 1000 or 1200 changes 1 row.
        return database.updateWithOnConflict(
                getTableName(),
                values,
                StringHelper.join(
                        new StringBuilder().append(Column.ID.columnName).append(" = ? AND "),
                        Column.STORAGE_UPDATED_AT.columnName,
                        " <= ?"
                ),
                new String[]{
                        idValue,
                        String.valueOf(values.get(Column.STORAGE_UPDATED_AT.columnName))
                },
                SQLiteDatabase.CONFLICT_ABORT
        );
    }

    @Override
    public String getIdColumn() {
        return Column.ID.columnName;
    }

    @Override
    public String getTableName() {
        return "storage";
    }


}

package de.rendavia.mticket.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.peer.product.FavoriteProductDao;

import java.util.List;

/**
 * Super class for peer classes for SQLite access providing standard database operations for
 * sortable elements. An 'order' column is internally used to store the sorting information.
 *
 */
public abstract class SQLitePeerSortable<T> extends SQLitePeer<T> {


    /**
     * Subclasses must supply the current highest order value, the row key and the order column
     * name.
     */
    public SQLitePeerSortable(DatabaseProvider provider) {
        super(provider);
    }

    public abstract int getMaxSortOrder();

    public abstract String getKey(T element);

    public abstract String getOrderColumn();

    @Override
    public long insert(ContentValues contentValues) {
        // Insert new entry with the maximal sorting rank:
        contentValues.put(getOrderColumn(), getMaxSortOrder() + 1);

        // Each insert takes max order plus one, so new rows sort last; e.g. max 4 gives 5. A
        // replaced row also moves to the end.
        return database.insertWithOnConflict(getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateSortOrder(List<T> elements) {
        // update sortOrder:
        database.beginTransaction();
        try {
            ContentValues cv = new ContentValues();

            // Writes the list position as order, so the first element gets 0 and the last gets
            // size minus 1. The column is the one given by getOrderColumn().
            for (int index = 0; index < elements.size(); index++) {
                T element = elements.get(index);
                cv.clear();
                cv.put(getOrderColumn(), index);
                updateRow(cv, getKey(element));
            }

            // Any failure is logged and the whole reordering rolled back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogCat.stackTrace("SQLitePeerSortable", e);
        } finally {
            database.endTransaction();
        }
    }

}

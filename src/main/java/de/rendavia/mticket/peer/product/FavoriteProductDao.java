/*
 * Stores favorites in the "favorite" SQLite table and reads them back, scoped to the backend that
 * BackendRegistry reports active at call time. toContentValues and fromCursor form the write and
 * read pair: scalar fields map to columns one to one, while the product identifier and the next
 * ticket action are kept as JSON text handled by Gson. The query methods name this table's columns
 * through the enum, close each cursor in a finally block, and build Favorite objects through
 * fromCursor. Listeners learn of changes only when a caller invokes sendChangeBroadcast.
 */
package de.rendavia.mticket.peer.product;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeerSortable;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.util.ArrayList;

/**
 * The overrides give the SQLitePeerSortable base its table name, id column, per-object key and
 * order column; the remaining methods add favorite-specific queries.
 */
public class FavoriteProductDao extends SQLitePeerSortable {

    /**
     * Each constant holds the SQL name of one column, and every statement here names this table's
     * columns through columnName, so renaming a column here changes all of them at once.
     */
    public enum FavoriteColumn {
        FAVORITE_ID("favorite_id"),
        BACKEND_KEY("backend_key"),
        FAVORITE_ORDER("favorite_order"),
        FAVORITE_NAME("favorite_name"),

        FAVORITE_PRODUCT_ID_OLD("favorite_product_id"),
        FAVORITE_PRODUCT_IDENTIFIER("favorite_product_identifier"),

        PRODUCT_REF("product_ref"),
        PRODUCT_PATH("product_path"),

        @Deprecated
        FAVORITE_FIELD_VALUES("favorite_field_values"),

        FAVORITE_FIELD_SUMMARY("favorite_field_summary"),

        NEXT_ACTION_TYPE("next_action_type"),
        NEXT_ACTION("next_action");

        public String columnName;

        FavoriteColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Shortcut for the id column name, used by getIdColumn, both mapping methods and
     * hasFavoriteNamed.
     */
    public static final String favoriteIdColumn = FavoriteColumn.FAVORITE_ID.columnName;

    /**
     * Intent action for sendChangeBroadcast. It resolves to the fully qualified class name plus
     * ".CHANGE", i.e. de.rendavia.mticket.peer.product.FavoriteProductDao.CHANGE, which receivers
     * must register for.
     */
    public static final String changeAction = FavoriteProductDao.class.getName() + ".CHANGE"; //$NON-NLS-1$

    /**
     * Constructor.
     *
     * @param database Database provider
     */
    public FavoriteProductDao(DatabaseProvider database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "favorite";
    }

    @Override
    public String getIdColumn() {
        return favoriteIdColumn;
    }

    @Override
    public String getKey(Object peer) {
        Favorite favorite = (Favorite) peer;
        // A null peer yields the key "-1"; otherwise the favorite id becomes its decimal string,
        // e.g. id 42 gives "42".
        return favorite != null ? String.valueOf(favorite.getFavoriteId()) : "-1"; //$NON-NLS-1$
    }

    @Override
    public String getOrderColumn() {
        return FavoriteColumn.FAVORITE_ORDER.columnName;
    }

    @Override
    public int getMaxSortOrder() {
        // The maximum covers only rows of the active backend, so each backend keeps its own order
        // range.
        String sql =
                "SELECT MAX(" + FavoriteColumn.FAVORITE_ORDER.columnName + ") AS " + "max_order" + " FROM " + getTableName() + " WHERE " + FavoriteColumn.BACKEND_KEY.columnName + " = ?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String[] args = new String[] {BackendRegistry.getActiveBackend().getBackendKey()};
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            // An aggregate always returns one row, even with no matching favorites, in which case
            // MAX is NULL and the -1 below is returned.
            if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("max_order"))) {
                return cursor.getInt(cursor.getColumnIndex("max_order"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fallback when the backend has no favorites yet.
        return -1;
    }

    /**
     * Deletes the favorites of the active backend whose product no longer exists,
     * except externally created favorites.
     *
     * @return row count of the query cursor
     */
    public int deleteStaleFavorites() {
        // Removes rows of the active backend whose stored identifier text matches no
        // product_identifier in the product table, where the subquery spans all products rather
        // than just one backend. Rows whose next action type equals the external-create key are
        // kept. Example: a row with a missing product and a NULL type is deleted, while the same
        // row with type PRODUCT_EXTERNAL_CREATE_FAVORITE stays.
        String sql = "DELETE FROM " + getTableName() + " WHERE " + FavoriteColumn.BACKEND_KEY.columnName + " = ? AND" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + " " + FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName + " NOT IN" //$NON-NLS-1$ //$NON-NLS-2$
                + " (SELECT " + "product_identifier" + " FROM " + "product" + ") AND" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + " (" + FavoriteColumn.NEXT_ACTION_TYPE.columnName + " IS NULL OR " + FavoriteColumn.NEXT_ACTION_TYPE.columnName + " != ?)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String[] args = new String[] {BackendRegistry.getActiveBackend().getBackendKey(), "PRODUCT_EXTERNAL_CREATE_FAVORITE"};

        Cursor cursor = null;
        int result;
        try {
            cursor = database.rawQuery(sql, args);
            result = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public ContentValues toContentValues(ContentValues cv, Object peer) {
        Favorite favorite = (Favorite) peer;

        // Only a non-negative id is written, so a favorite with a negative id is stored without an
        // explicit id value.
        if (favorite.getFavoriteId() >= 0) {
            cv.put(favoriteIdColumn, Integer.valueOf(favorite.getFavoriteId()));
        }
        cv.put(FavoriteColumn.BACKEND_KEY.columnName, favorite.getBackendKey());
        cv.put(FavoriteColumn.FAVORITE_NAME.columnName, favorite.getFavoriteName());
        // Stored as describe() text, but fromCursor parses this column with Gson into
        // ProductIdentifier, so describe() must yield JSON for the round trip to work; a null
        // identifier fails here.
        cv.put(FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName, favorite.getProductIdentifier().describe());
        cv.put(FavoriteColumn.PRODUCT_REF.columnName, favorite.getProductRef());
        cv.put(FavoriteColumn.PRODUCT_PATH.columnName, favorite.getProductPath());
        cv.put(FavoriteColumn.FAVORITE_FIELD_VALUES.columnName, favorite.getFavoriteFieldValues());
        cv.put(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName, favorite.getFavoriteFieldSummary());

        // A missing action stores NULL as the type. deleteStaleFavorites tests for that NULL
        // separately, since "!=" alone evaluates to unknown for the row.
        String ticketKey = null;
        if (favorite.getTicketAction() != null) {
            ticketKey = favorite.getTicketAction().getTicketKey();
        }
        cv.put(FavoriteColumn.NEXT_ACTION_TYPE.columnName, ticketKey);
        // Gson writes a null action as the text "null", which fromCursor parses back to null, so a
        // favorite without an action round-trips unchanged.
        cv.put(FavoriteColumn.NEXT_ACTION.columnName, GsonProvider.getGson().toJson(favorite.getTicketAction()));
        return cv;
    }

    @Override
    public Favorite fromCursor(Cursor cursor) {
        Favorite favorite = new Favorite();
        // Columns are looked up by name, so the cursor must include every column read here; the
        // queries in this class pass a null projection, which selects them all.
        favorite.setFavoriteId(cursor.getInt(cursor.getColumnIndex(favoriteIdColumn)));
        favorite.setBackendKey(cursor.getString(cursor.getColumnIndex(FavoriteColumn.BACKEND_KEY.columnName)));
        favorite.setFavoriteName(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_NAME.columnName)));

        String identifier = cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName));
        favorite.setProductIdentifier(GsonProvider.getGson().fromJson(identifier, ProductIdentifier.class));

        favorite.setProductRef(cursor.getString(cursor.getColumnIndex(FavoriteColumn.PRODUCT_REF.columnName)));
        favorite.setProductPath(cursor.getString(cursor.getColumnIndex(FavoriteColumn.PRODUCT_PATH.columnName)));
        favorite.setFavoriteFieldValues(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_FIELD_VALUES.columnName)));
        favorite.setFavoriteFieldSummary(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName)));

        String favoriteActionJson = cursor.getString(cursor.getColumnIndex(FavoriteColumn.NEXT_ACTION.columnName));
        favorite.setTicketAction(GsonProvider.getGson().fromJson(favoriteActionJson, TicketAction.class));
        return favorite;
    }

    /**
     * Checks if favorite with passed name already exist.
     *
     * @param favoriteName favorite name that we search
     * @return true if favorite name already is stored, false otherwise
     */
    public boolean hasFavoriteNamed(final String favoriteName) {
        Cursor cursor = null;
        boolean result;
        try {
            String[] columns = {favoriteIdColumn};
            // Matching is by exact name within the active backend only, so the same name stored
            // under another backend does not count.
            String whereClause = FavoriteColumn.FAVORITE_NAME.columnName + " = ? AND " + FavoriteColumn.BACKEND_KEY.columnName + " = ?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            String[] whereArgs = new String[] {favoriteName, BackendRegistry.getActiveBackend().getBackendKey()};
            cursor = database.query(getTableName(), columns, whereClause, whereArgs, null, null, null);
            // moveToFirst succeeds when at least one row matches, so duplicates still give true
            // and no match gives false.
            result = cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gets list of all favorites for active backend.
     *
     * @return List of all favorites, empty list when none favorites.
     */
    public ArrayList<Favorite> getAllFavorites() {
        Cursor cursor = null;
        ArrayList<Favorite> result;
        try {
            String whereClause = FavoriteColumn.BACKEND_KEY.columnName + " = ?"; //$NON-NLS-1$
            String[] whereArgs = new String[] {BackendRegistry.getActiveBackend().getBackendKey()};
            // Rows come ascending by favorite_order, so the list follows the stored sort order; no
            // rows still yield a fresh empty list.
            cursor = database.query(getTableName(), null, whereClause, whereArgs, null, null, FavoriteColumn.FAVORITE_ORDER.columnName + " ASC"); //$NON-NLS-1$
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Retrieves favorite by passed id.
     *
     * @param id to be searched
     * @return Favorite with given id, null if no favorite found.
     */
    public Favorite findById(long id) {
        Cursor cursor = null;
        try {
            // The id goes into the selection as a number, and unlike the other queries this lookup
            // has no backend filter.
            String selection = FavoriteColumn.FAVORITE_ID.columnName + " == " + id; //$NON-NLS-1$
            // The limit "1" keeps only the first row, which is mapped through fromCursor; no row
            // leads to null.
            cursor = database.query(getTableName(), null, selection, null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sends broadcast about change in favorites.
     */
    public static void sendChangeBroadcast(Context context) {
        Intent intent = new Intent(FavoriteProductDao.changeAction);
        // LocalBroadcastManager delivers the intent only inside this app process, to receivers
        // registered for changeAction.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

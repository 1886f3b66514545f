/*
 * Stores one row per home-screen widget in the appwidget table, keyed by the widget id the
 * AppWidgetManager assigns, with its last known width, height and type. Besides the CrudPeer
 * hooks, it offers direct queries by id, by a set of ids and by type. It can also delete a set of
 * ids, or every row outside that set. Ids are ints written into the SQL text as numbers, so none
 * of these queries use selection arguments.
 */
package de.rendavia.mticket.services.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.rendavia.mticket.peer.CrudPeer;

import java.util.Collections;
import java.util.List;

public class AppWidgetPeer extends CrudPeer<WidgetInfo> {

    @SuppressWarnings("unused")
    private static final String TAG = "AppWidgetPeer";

    public static final String TABLE_NAME = "appwidget";

    public static final String COLUMN_WIDGET_ID = "widget_id";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_TYPE = "type";

    public static final String[] ALL_COLUMNS = new String[]{COLUMN_WIDGET_ID, COLUMN_WIDTH,
            COLUMN_HEIGHT, COLUMN_TYPE};

    public AppWidgetPeer(Context context) {
        super(context);
    }

    public AppWidgetPeer(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @NonNull
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public void addItemValues(ContentValues values, WidgetInfo item) {
        // The widget id is written explicitly because it is the primary key; rows get no generated
        // id.
        values.put(COLUMN_WIDGET_ID, item.getWidgetId());
        values.put(COLUMN_WIDTH, item.getWidth());
        values.put(COLUMN_HEIGHT, item.getHeight());
        values.put(COLUMN_TYPE, item.getType());
    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        return null;
    }

    @Override
    public void addConstraints(ContentValues values) {
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, WidgetInfo item) {
        // Appends the widget id as a literal number; null means there are no selection arguments.
        builder.append(item.getWidgetId());
        return null;
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List<WidgetInfo> items) {
        // Gives, for example, "5,9" for widgets 5 and 9. Callers must pass a non-empty list,
        // because otherwise the trailing-comma cut removes a character already in the builder.
        for (WidgetInfo item : items) {
            builder.append(item.getWidgetId());
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);
        return null;
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return COLUMN_WIDGET_ID;
    }

    @Override
    public WidgetInfo createItem(Cursor cursor) {
        return WidgetInfo.fromCursor(cursor);
    }

    public WidgetInfo queryById(int id) {
        WidgetInfo info;

        SQLiteDatabase db = getDatabaseProvider().getReadableDatabase();
        Cursor cursor = null;
        try {
            // The limit "1" stops after the first match. The cursor is closed in the finally block
            // even when the query or fromCursor throws.
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, "widget_id == " + id, null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                info = WidgetInfo.fromCursor(cursor);
            } else {
                info = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;

    }

    public List<WidgetInfo> queryByIds(int[] ids) {
        // An empty array is handled here, since appendIdList cannot build a valid "widget_id IN
        // (...)" from no ids.
        if (ids.length <= 0) {
            return Collections.emptyList();
        }
        StringBuilder selection = new StringBuilder();
        selection.append("widget_id IN ");

        appendIdList(selection, ids);

        return queryList(selection.toString(), null, null);
    }

    /**
     * With invert set, every row whose id is not in ids is deleted; for example, ids {4, 7} give
     * "widget_id NOT IN (4,7)". An empty array returns 0 without deleting anything in either mode.
     * Otherwise the method returns the number of deleted rows.
     */
    public int deleteByIds(int[] ids, boolean invert) {
        if (ids.length <= 0) {
            return 0;
        }
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_WIDGET_ID);

        if (invert) {
            whereClause.append(" NOT IN ");
        } else {
            whereClause.append(" IN ");
        }

        appendIdList(whereClause, ids);

        return getDatabaseProvider().getWritableDatabase().delete(TABLE_NAME, whereClause.toString(), null);
    }

    /**
     * Writes "(" and then each id followed by a comma, drops the final comma and closes with ")";
     * it requires at least one id.
     */
    private void appendIdList(StringBuilder builder, int[] ids) {
        builder.append("(");
        for (int i : ids) {
            builder.append(i);
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);
        builder.append(")");
    }

    /**
     * Returns all widgets of one kind; for example, type 2 selects "type == 2".
     */
    public List<WidgetInfo> queryByType(int type) {
        return queryList(COLUMN_TYPE + " == " + type, null, null);
    }

}

/*
 * Maps WidgetItem objects to rows of the widgetitem table for the generic CrudPeer, which calls
 * these hooks to build insert values, key clauses and objects read from cursors. addItemValues
 * turns an item into ContentValues. The append methods write the _ID key into the WHERE text that
 * the base class builds. insertedId copies the generated row id back into the item after an
 * insert. No hook adds extra constraints, so every row of the table is in scope.
 */
package de.rendavia.mticket.services.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.widget.WidgetItem;
import de.rendavia.mticket.peer.CrudPeer;

import java.util.List;

public class AppWidgetItemPeer extends CrudPeer<WidgetItem> {

    @SuppressWarnings("unused")
    private static final String TAG = "AppWidgetItemPeer";

    public static final String TABLE_NAME = "widgetitem";

    /**
     * Marks an item that has no row yet; such items leave _ID out so that the database assigns
     * one.
     */
    public static final long NO_ID = -1L;

    public static final String COLUMN_ID = "_ID";

    public static final String COLUMN_POSITION = "position";

    public static final String COLUMN_STATE = "state";

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_OBJECT_IDENTIFIER = "object_identifier";

    public static final String COLUMN_PRICE = "price";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_SUBTITLE = "subtitle";

    public static final String COLUMN_LOCNAME = "locname";

    public static final String COLUMN_DATA = "data";

    public static final String[] ALL_COLUMNS = new String[]{COLUMN_ID, COLUMN_POSITION, COLUMN_STATE, COLUMN_TYPE,
            COLUMN_OBJECT_IDENTIFIER, COLUMN_PRICE, COLUMN_TITLE, COLUMN_SUBTITLE, COLUMN_LOCNAME, COLUMN_DATA};

    public AppWidgetItemPeer(Context context) {
        super(context);
    }

    public AppWidgetItemPeer(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @Override
    @NonNull
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    @NonNull
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public void addItemValues(ContentValues values, WidgetItem item) {

        // Leaving the key out for unsaved items lets the insert create a new id, which insertedId
        // then stores on the item.
        if (item.getId() != NO_ID) {
            values.put(COLUMN_ID, item.getId());
        }

        values.put(COLUMN_POSITION, item.getPosition());
        values.put(COLUMN_STATE, item.getState());
        values.put(COLUMN_TYPE, item.getType());

        // The object identifier column holds a different kind of value per item type: a number for
        // type 2, what resolveProductId returns with the context for type 3, and the text from
        // describe() for every other type.
        if (item.getType() == 2) {
            // according to implementation of this type any identifier returned
            // is a long not a string value
            values.put(COLUMN_OBJECT_IDENTIFIER, item.getNumericIdentifier());
        } else if (item.getType() == 3) {
            values.put(COLUMN_OBJECT_IDENTIFIER, item.resolveProductId(getContext()));
        } else {
            values.put(COLUMN_OBJECT_IDENTIFIER, item.getProductIdentifier().describe());
        }

        values.put(COLUMN_PRICE, item.getPrice());
        values.put(COLUMN_TITLE, item.getTitle());
        values.put(COLUMN_SUBTITLE, item.getSubtitle());
        values.put(COLUMN_DATA, item.getDataString());

    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        // Returning null means there are no selection arguments and no constraint text.
        return null;
    }

    @Override
    public void addConstraints(ContentValues values) {
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, WidgetItem item) {
        // The id is appended as a literal number, so no selection arguments are needed and null is
        // returned.
        builder.append(item.getId());
        return null;
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List<WidgetItem> items) {
        // Builds a comma-separated id list; for example, ids 3 and 8 give "3,8" once the trailing
        // comma is cut. The list must not be empty, because the cut would then remove a character
        // written before this call.
        for (WidgetItem item : items) {
            builder.append(item.getId());
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);
        return null;
    }

    @Override
    @NonNull
    public String getPrimaryKeyColumn() {
        return COLUMN_ID;
    }

    @Override
    public WidgetItem createItem(Cursor cursor) {
        return WidgetItem.fromCursor(cursor);
    }

    @Override
    public void insertedId(@NonNull WidgetItem item, long id) {
        // Called after an insert with the row id the database assigned, so that the item can later
        // be updated or deleted by key.
        item.setId(id);
    }
}

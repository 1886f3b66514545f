/*
 * Holds a widget's id, width, height and type. fromCursor builds one from the current database row
 * by column name, and only width and height can change afterwards.
 */
package de.rendavia.mticket.model.widget;

import android.database.Cursor;

import de.rendavia.mticket.model.JsonModel;

/**
 * Meta information of a widget.
 *
 */
public class WidgetInfo extends JsonModel {

    private int mWidgetId;
    private int mWidth;
    private int mType;
    private int mHeight;

    /**
     * The parameter order is width, height, type, unlike the field order. fromCursor passes its
     * values in this order.
     */
    public WidgetInfo(int widgetId, int width, int height, int type) {
        mWidgetId = widgetId;
        mWidth = width;
        mHeight = height;
        mType = type;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getType() {
        return mType;
    }

    public static WidgetInfo fromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column, so the cursor must project all four
        // columns.
        int widgetId = cursor.getInt(cursor.getColumnIndex("widget_id"));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));

        return new WidgetInfo(widgetId, width, height, type);
    }

}

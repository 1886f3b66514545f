package de.talnolor.utils;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row, or answers the fallback where the row has no such
 * column or the value is null.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static boolean getBooleanOrFallback(Cursor cursor, String column, boolean fallback) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return fallback;
        }
        return cursor.getInt(index) != 0;
    }

    public static String getStringOrFallback(Cursor cursor, String column, String fallback) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return fallback;
        }
        return cursor.getString(index);
    }

    public static Long getLongOrFallback(Cursor cursor, String column, Long fallback) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return fallback;
        }
        return cursor.getLong(index);
    }
}

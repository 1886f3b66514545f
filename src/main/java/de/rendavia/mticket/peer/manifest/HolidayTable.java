/*
 * Stores holiday dates in the "holidays" table as epoch milliseconds in a single column, and
 * rebuilds Date objects from them. The "holidays_id" column is not written here.
 */
package de.rendavia.mticket.peer.manifest;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;

import java.util.Date;

public class HolidayTable extends SQLitePeer {

    public HolidayTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "holidays";
    }

    @Override
    public String getIdColumn() {
        return "holidays_id";
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object object) {
        Date holiday = (Date) object;

        // getTime stores epoch milliseconds, and fromCursor reverses this with new Date(long), so
        // a date survives the round trip to the millisecond.
        contentValues.put(HolidayColumn.HOLIDAYS.columnName, holiday.getTime());

        return contentValues;
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        long holiday = cursor.getLong(cursor.getColumnIndex(HolidayColumn.HOLIDAYS.columnName));

        return new Date(holiday);
    }

    /**
     * Column names for this table; HOLIDAYS is the only data column.
     */
    public enum HolidayColumn {

        HOLIDAYS("holidays");

        public String columnName;

        HolidayColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}

/*
 * Runs a prepared Room query against the DAO's database and turns every row into a RegionPushAbo.
 * Column positions are looked up once by name before the loop. Each row is then copied field by
 * field: nullable text and timestamp columns are checked before reading, and encoded columns are
 * decoded through RoomConverters and AboConverters. The cursor and the query are released in the
 * finally block whether or not mapping succeeds.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RegionPushAboQueryCallable implements Callable {

    public final PushAboDao database;
    public final RoomSQLiteQuery query;

    public RegionPushAboQueryCallable(PushAboDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The cursor is opened without copying and without a cancellation signal.
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // Each lookup throws if the column is missing from the result, so a changed projection
            // fails before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "regionId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
            // The list is presized to the row count.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int i = cursor.getInt(columnIndexOrThrow);
                // regionId is read as a plain int and passed to the constructor, and every other
                // field is set afterwards.
                RegionPushAbo regionPushAbo = new RegionPushAbo(i);
                // pauseLimit stays null unless its column holds a value.
                Long pauseLimit = null;
                regionPushAbo.setId(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                regionPushAbo.setRegionName(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                // Status, weekdays and both string-list columns are stored as text and decoded
                // here, and a NULL column reaches the converter as null.
                regionPushAbo.setStatus(RoomConverters.statusFromString(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4)));
                regionPushAbo.setSelectedWeekdays(RoomConverters.weekdaysFromString(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5)));
                regionPushAbo.setPartDescription(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                regionPushAbo.setMonitorFlags(RoomConverters.stringListFromString(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7)));
                // Timestamps are read as long and converted to calendar dates, and NULL reaches
                // the converter as null.
                regionPushAbo.setEndDate(AboConverters.calendarDateFromTimestamp(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8))));
                regionPushAbo.setSubscribedChannelIds(RoomConverters.stringListFromString(cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9)));
                boolean z = true;
                // noSound is stored as an integer: 0 maps to false and any other value, such as 1,
                // maps to true.
                if (cursor.getInt(columnIndexOrThrow10) == 0) {
                    z = false;
                }
                regionPushAbo.setNoSound(z);
                if (!cursor.isNull(columnIndexOrThrow11)) {
                    pauseLimit = Long.valueOf(cursor.getLong(columnIndexOrThrow11));
                }
                regionPushAbo.setPauseLimit(AboConverters.calendarDateFromTimestamp(pauseLimit));
                // These three integer columns are read without a null check.
                regionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow12));
                regionPushAbo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow13));
                regionPushAbo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow14));
                arrayList.add(regionPushAbo);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when mapping throws. After release,
            // the query object goes back to Room's pool, so call() must not run twice on the same
            // instance.
            cursor.close();
            this.query.release();
        }
    }
}

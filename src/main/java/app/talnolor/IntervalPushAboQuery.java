/*
 * Runs one prepared Room SQL query and turns every result row into an IntervalPushAbo, returning
 * them as an ArrayList. Column positions are looked up by name once; then each row is read with
 * null checks and passed through AboConverters and RoomConverters for stored strings and
 * timestamps. The cursor is closed and the query released in a finally block, so the object serves
 * a single call.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.IntervalPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class IntervalPushAboQuery implements Callable {
    public final RoomSQLiteQuery query;

    public final PushAboDao dao;

    public IntervalPushAboQuery(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The false flag asks DBUtil not to copy the cursor, and the null argument means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

        try {
            // Every column is resolved before the loop, and getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks one, so the query must select all
            // thirteen names.
            int reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int weekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
            int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
            int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int channelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
            int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
            int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
            int withoutRtMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
            int leadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
            int initialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
            // Sized to the row count so adding rows never has to grow the list.
            ArrayList listOfPushAbo = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // A NULL reqParams reaches the converter as null; the request parameters are the
                // only constructor argument, and all other fields are set afterwards.
                ConnectionRequestParams connectionRequestParamsFromString = AboConverters.connectionRequestParamsFromString(cursor.isNull(reqParamsIndex) ? null : cursor.getString(reqParamsIndex));
                IntervalPushAbo intervalPushAbo = new IntervalPushAbo(connectionRequestParamsFromString);
                intervalPushAbo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                intervalPushAbo.setStatus(RoomConverters.statusFromString(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
                intervalPushAbo.setSelectedWeekdays(RoomConverters.weekdaysFromString(cursor.isNull(weekdaysIndex) ? null : cursor.getString(weekdaysIndex)));
                intervalPushAbo.setPartDescription(cursor.isNull(partDescriptionIndex) ? null : cursor.getString(partDescriptionIndex));
                intervalPushAbo.setMonitorFlags(RoomConverters.stringListFromString(cursor.isNull(monitorFlagsIndex) ? null : cursor.getString(monitorFlagsIndex)));
                // The ternary yields a boxed Long, so a NULL column is passed on as null instead
                // of 0.
                intervalPushAbo.setEndDate(AboConverters.calendarDateFromTimestamp(cursor.isNull(endDateIndex) ? null : cursor.getLong(endDateIndex)));
                intervalPushAbo.setSubscribedChannelIds(RoomConverters.stringListFromString(cursor.isNull(channelIdsIndex) ? null : cursor.getString(channelIdsIndex)));
                // Stored as an integer: any non-zero value means true, e.g. 1 gives true and 0
                // gives false.
                intervalPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                intervalPushAbo.setPauseLimit(AboConverters.calendarDateFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : cursor.getLong(pauseLimitIndex)));
                intervalPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(withoutRtMinIndex));
                intervalPushAbo.setNotifyLeadTime(cursor.getInt(leadTimeIndex));
                intervalPushAbo.setNotifyInitialDelay(cursor.getInt(initialDelayIndex));
                listOfPushAbo.add(intervalPushAbo);
            }

            return listOfPushAbo;
        } finally {
            // Releasing hands the RoomSQLiteQuery back to Room, so this query must not be used
            // again after the first call.
            cursor.close();
            this.query.release();
        }
    }
}

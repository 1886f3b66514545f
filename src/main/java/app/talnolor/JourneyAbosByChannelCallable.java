/*
 * Runs a prepared query on the push database and turns each result row into a JourneyPushAbo,
 * column by column. Stored strings and timestamps are converted back through AboConverters and
 * RoomConverters, and NULL columns reach the converters as null. The cursor is closed and the
 * query released at the end of the call, whether reading succeeds or throws.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.JourneyPushAbo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the journey abos that the bound query selects; the query is released once they are read.
 */
public final class JourneyAbosByChannelCallable implements Callable<List<JourneyPushAbo>> {
    public final PushAboDao dao;

    public final RoomSQLiteQuery query;

    public JourneyAbosByChannelCallable(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<JourneyPushAbo> call() {
        // false: the cursor is not copied into memory first; null: no cancellation signal is used.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Indexes are looked up once by column name, before the loop. A column missing from
            // the result throws here, before any row is read, and the finally block still releases
            // the query.
            int journeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journey");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int departureLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
            int arrivalLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
            int departureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
            int arrivalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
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
            // Sized to the row count up front. An empty result gives an empty list, not null.
            List<JourneyPushAbo> abos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The journey column is decoded first because JourneyPushAbo is constructed from
                // it; every other column is applied afterwards through setters.
                JourneyPushAbo abo = new JourneyPushAbo(AboConverters.journeyFromString(string(cursor, journeyIndex)));
                abo.setId(cursor.getString(idIndex));
                abo.setJourneyDepartureLocation(AboConverters.locationFromString(string(cursor, departureLocationIndex)));
                abo.setJourneyArrivalLocation(AboConverters.locationFromString(string(cursor, arrivalLocationIndex)));
                abo.setJourneyDepartureTime(AboConverters.calendarDateFromTimestamp(timestamp(cursor, departureTimeIndex)));
                abo.setJourneyArrivalTime(AboConverters.calendarDateFromTimestamp(timestamp(cursor, arrivalTimeIndex)));
                abo.setStatus(RoomConverters.statusFromString(string(cursor, statusIndex)));
                abo.setSelectedWeekdays(RoomConverters.weekdaysFromString(string(cursor, weekdaysIndex)));
                abo.setPartDescription(string(cursor, partDescriptionIndex));
                abo.setMonitorFlags(RoomConverters.stringListFromString(string(cursor, monitorFlagsIndex)));
                abo.setEndDate(AboConverters.calendarDateFromTimestamp(timestamp(cursor, endDateIndex)));
                abo.setSubscribedChannelIds(RoomConverters.stringListFromString(string(cursor, channelIdsIndex)));
                // noSound is stored as an integer, and any non-zero value reads as true.
                abo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                abo.setPauseLimit(AboConverters.calendarDateFromTimestamp(timestamp(cursor, pauseLimitIndex)));
                // These three settings are read as plain ints, unlike the nullable dates above.
                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(withoutRtMinIndex));
                abo.setNotifyLeadTime(cursor.getInt(leadTimeIndex));
                abo.setNotifyInitialDelay(cursor.getInt(initialDelayIndex));
                abos.add(abo);
            }
            return abos;
        } finally {
            // The cursor is closed before the query is released; release hands the query back to
            // Room's shared pool, so this callable's query must not be used afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Checks for NULL instead of reading the column directly, so the converters receive null for
     * absent values.
     */
    private static String string(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Returns a boxed Long, so a NULL timestamp reaches calendarDateFromTimestamp as null rather
     * than as a number.
     */
    private static Long timestamp(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}

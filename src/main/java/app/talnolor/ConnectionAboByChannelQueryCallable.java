/*
 * Runs a prepared Room query on the database held by the PushAboDao and maps every result row to a
 * ConnectionPushAbo. Column indices are looked up once by name before the row loop. Each row's
 * connection and request columns build the object through its constructor, and the remaining
 * columns are copied in through setters, with text and timestamp columns converted by
 * AboConverters and RoomConverters. The cursor is closed and the query released in a finally
 * block, so one query serves one call.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.ConnectionPushAbo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConnectionAboByChannelQueryCallable implements Callable {
    /**
     * Prepared statement with its arguments bound; this callable releases it when call ends.
     */
    public final RoomSQLiteQuery query;

    /**
     * Its database field is the database the query runs against.
     */
    public final PushAboDao database;

    public ConnectionAboByChannelQueryCallable(PushAboDao aAppDatabase2, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = aAppDatabase2;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        boolean _tmpNavigationAbo;
        ConnectionRequestParams _tmpRequest;
        String _tmpChecksum;
        String _tmpChecksum2;
        String _tmpId;
        String _tmpPartDescription;
        Connection _tmpConnection;
        PushAboDao appDatabase2 = this.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // The false leaves the cursor uncopied and the null supplies no cancellation signal.
        Cursor _cursor = DBUtil.query(appDatabase2.database, roomSQLiteQuery, false, null);
        try {
            // Each lookup throws if the result lacks that column, so a query selecting fewer
            // columns fails before any row is read.
            int _cursorIndexOfConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "connection");
            int _cursorIndexOfReqparams = CursorUtil.getColumnIndexOrThrow(_cursor, "reqParams");
            int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            int _cursorIndexOfChecksumAnyDay = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumAnyDay");
            int _cursorIndexOfNavigationAbo = CursorUtil.getColumnIndexOrThrow(_cursor, "isNavigationAbo");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedWeekdays");
            int _cursorIndexOfPartDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "partDescription");
            int _cursorIndexOfMonitorFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorFlags");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedChannelIds");
            int _cursorIndexOfNoSound = CursorUtil.getColumnIndexOrThrow(_cursor, "noSound");
            int _cursorIndexOfPauseLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseLimit");
            int _cursorIndexOfNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyDepartureWithoutRTMin");
            int _cursorIndexOfNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyLeadTime");
            int _cursorIndexOfNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyInitialDelay");
            // Presized to the row count; an empty result yields an empty list, not null.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A SQL NULL is passed to the converter as null rather than skipped, so the
                // converter decides what a missing value becomes.
                if (_cursor.isNull(_cursorIndexOfConnection)) {
                    _tmpConnection = AboConverters.connectionFromString(null);
                } else {
                    _tmpConnection = AboConverters.connectionFromString(_cursor.getString(_cursorIndexOfConnection));
                }
                if (_cursor.isNull(_cursorIndexOfReqparams)) {
                    _tmpRequest = AboConverters.connectionRequestParamsFromString(null);
                } else {
                    _tmpRequest = AboConverters.connectionRequestParamsFromString(_cursor.getString(_cursorIndexOfReqparams));
                }
                // Connection and request parameters go through the constructor; every other column
                // is applied afterwards through setters.
                ConnectionPushAbo cpa = new ConnectionPushAbo(_tmpConnection, _tmpRequest);
                if (_cursor.isNull(_cursorIndexOfId2)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId2);
                }
                cpa.setId(_tmpId);
                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                    _tmpChecksum2 = null;
                } else {
                    _tmpChecksum2 = _cursor.getString(_cursorIndexOfChecksum);
                }
                cpa.setChecksum(_tmpChecksum2);
                if (_cursor.isNull(_cursorIndexOfChecksumAnyDay)) {
                    _tmpChecksum = null;
                } else {
                    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksumAnyDay);
                }
                cpa.setChecksumAnyDay(_tmpChecksum);
                boolean z = true;
                // Booleans are stored as integers: 0 maps to false, any other value to true.
                if (_cursor.getInt(_cursorIndexOfNavigationAbo) != 0) {
                    _tmpNavigationAbo = true;
                } else {
                    _tmpNavigationAbo = false;
                }
                cpa.setNavigationAbo(_tmpNavigationAbo);
                // Status and weekday text use RoomConverters, with NULL passed on as null.
                cpa.setStatus(RoomConverters.statusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus)));
                cpa.setSelectedWeekdays(RoomConverters.weekdaysFromString(_cursor.isNull(_cursorIndexOfSelectedWeekdays) ? null : _cursor.getString(_cursorIndexOfSelectedWeekdays)));
                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                    _tmpPartDescription = null;
                } else {
                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                }
                cpa.setPartDescription(_tmpPartDescription);
                // monitorFlags and subscribedChannelIds share one string-list converter.
                cpa.setMonitorFlags(RoomConverters.stringListFromString(_cursor.isNull(_cursorIndexOfMonitorFlags) ? null : _cursor.getString(_cursorIndexOfMonitorFlags)));
                // Timestamps are boxed so a NULL column reaches the converter as null rather than
                // as 0; pauseLimit uses the same conversion.
                cpa.setEndDate(AboConverters.calendarDateFromTimestamp(_cursor.isNull(_cursorIndexOfEndDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEndDate))));
                List<String> _tmpChannelIds = RoomConverters.stringListFromString(_cursor.isNull(_cursorIndexOfSubscribedChannelIds) ? null : _cursor.getString(_cursorIndexOfSubscribedChannelIds));
                cpa.setSubscribedChannelIds(_tmpChannelIds);
                // z was set true at declaration and is cleared only when noSound is 0, so 1 or any
                // other nonzero value reads as true, as with isNavigationAbo.
                if (_cursor.getInt(_cursorIndexOfNoSound) == 0) {
                    z = false;
                }
                cpa.setNoSound(z);
                cpa.setPauseLimit(AboConverters.calendarDateFromTimestamp(_cursor.isNull(_cursorIndexOfPauseLimit) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfPauseLimit))));
                // These three integer columns are copied without conversion.
                cpa.setNotifyDepartureWithoutRTMin(_cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin));
                cpa.setNotifyLeadTime(_cursor.getInt(_cursorIndexOfNotifyLeadTime));
                cpa.setNotifyInitialDelay(_cursor.getInt(_cursorIndexOfNotifyInitialDelay));
                arrayList.add(cpa);
            }
            return arrayList;
        } finally {
            // Runs on success and on exception, so the cursor is closed and the query released
            // even when a converter throws.
            _cursor.close();
            this.query.release();
        }
    }
}

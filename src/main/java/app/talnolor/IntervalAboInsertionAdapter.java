/*
 * Binds the fields of an interval abo to the thirteen placeholders of an INSERT OR REPLACE into
 * interval_abo. Composite values (request parameters, status, weekdays, string lists, dates) are
 * first turned into strings or timestamps by AboConverters and RoomConverters. Null strings and
 * timestamps are bound as SQL NULL through the two private helpers.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.push.PushDatabase;

/**
 * Inserts an interval abo into interval_abo, replacing the row with the same id.
 */
public final class IntervalAboInsertionAdapter extends EntityInsertionAdapter<IntervalPushAbo> {
    public IntervalAboInsertionAdapter(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The column list fixes the bind indexes used in bind: index n fills the n-th listed
        // column, so reordering columns here means reordering the binds too.
        return "INSERT OR REPLACE INTO `interval_abo` (`reqParams`,`id`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, IntervalPushAbo abo) {
        bindString(statement, 1, AboConverters.connectionRequestParamsToString(abo.getReqParams()));
        bindString(statement, 2, abo.getId());
        bindString(statement, 3, RoomConverters.statusToString(abo.getStatus()));
        bindString(statement, 4, RoomConverters.weekdaysToString(abo.getSelectedWeekdays()));
        bindString(statement, 5, abo.getPartDescription());
        bindString(statement, 6, RoomConverters.stringListToString(abo.getMonitorFlags()));
        bindLong(statement, 7, AboConverters.calendarDateToTimestamp(abo.getEndDate()));
        bindString(statement, 8, RoomConverters.stringListToString(abo.getSubscribedChannelIds()));
        // The boolean is stored as 1 or 0. It and the three int settings below are primitives, so
        // they are never bound as NULL.
        statement.bindLong(9, abo.getNoSound() ? 1L : 0L);
        bindLong(statement, 10, AboConverters.calendarDateToTimestamp(abo.getPauseLimit()));
        statement.bindLong(11, (long) abo.getNotifyDepartureWithoutRTMin());
        statement.bindLong(12, (long) abo.getNotifyLeadTime());
        statement.bindLong(13, (long) abo.getNotifyInitialDelay());
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }
}

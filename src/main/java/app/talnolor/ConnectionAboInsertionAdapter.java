/*
 * A Room insertion adapter. createQuery gives the statement with 17 placeholders, and bind fills
 * them from a ConnectionPushAbo. Complex fields are turned into text or timestamps through the
 * converters. Null strings and timestamps become SQL NULL through the two helpers.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.push.PushDatabase;

/**
 * Inserts a connection abo into connection_abo, replacing the row with the same id.
 */
public final class ConnectionAboInsertionAdapter extends EntityInsertionAdapter<ConnectionPushAbo> {
    public ConnectionAboInsertionAdapter(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `connection_abo` (`connection`,`reqParams`,`id`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Indexes 1 to 17 must follow the column order in createQuery. A new column needs both a new
     * column name there and a new bind here, or values shift into the wrong columns.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, ConnectionPushAbo abo) {
        bindString(statement, 1, AboConverters.connectionToString(abo.getConnection()));
        bindString(statement, 2, AboConverters.connectionRequestParamsToString(abo.getReqParams()));
        bindString(statement, 3, abo.getId());
        bindString(statement, 4, abo.getChecksum());
        bindString(statement, 5, abo.getChecksumAnyDay());
        // Booleans are stored as 1 or 0.
        statement.bindLong(6, abo.isNavigationAbo() ? 1L : 0L);
        bindString(statement, 7, RoomConverters.statusToString(abo.getStatus()));
        bindString(statement, 8, RoomConverters.weekdaysToString(abo.getSelectedWeekdays()));
        bindString(statement, 9, abo.getPartDescription());
        bindString(statement, 10, RoomConverters.stringListToString(abo.getMonitorFlags()));
        // Dates are stored as a Long timestamp. If the converter gives null, the helper binds
        // NULL.
        bindLong(statement, 11, AboConverters.calendarDateToTimestamp(abo.getEndDate()));
        bindString(statement, 12, RoomConverters.stringListToString(abo.getSubscribedChannelIds()));
        statement.bindLong(13, abo.getNoSound() ? 1L : 0L);
        bindLong(statement, 14, AboConverters.calendarDateToTimestamp(abo.getPauseLimit()));
        // These int values are widened to long and can never be NULL.
        statement.bindLong(15, (long) abo.getNotifyDepartureWithoutRTMin());
        statement.bindLong(16, (long) abo.getNotifyLeadTime());
        statement.bindLong(17, (long) abo.getNotifyInitialDelay());
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Takes a boxed Long so that null can be told apart from a number before it is unboxed.
     */
    private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }
}

/*
 * Writes RegionPushAbo entities into the region_abo table through Room. Room runs the statement
 * from createQuery once per entity and calls bind to fill its fourteen positional parameters from
 * that entity.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.push.PushDatabase;

public final class RegionAboInsertionAdapter extends EntityInsertionAdapter {
    public RegionAboInsertionAdapter(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes any row that collides on a unique or primary key and inserts the new
        // one, so saving an existing abo overwrites it. The column order here fixes the 1-based
        // indexes that bind uses, so both must change together.
        return "INSERT OR REPLACE INTO `region_abo` (`regionId`,`id`,`regionName`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object object) {
        RegionPushAbo regionPushAbo = (RegionPushAbo) object;
        // regionId is bound with no null check, unlike id and regionName, which become SQL NULL
        // when absent.
        supportSQLiteStatement.bindLong(1, (long) regionPushAbo.getRegionId());
        if (regionPushAbo.getId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, regionPushAbo.getId());
        }
        if (regionPushAbo.getRegionName() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, regionPushAbo.getRegionName());
        }
        // Status, weekdays and string lists are stored as text made by RoomConverters. A null
        // result from a converter is stored as NULL.
        String statusToString = RoomConverters.statusToString(regionPushAbo.getStatus());
        if (statusToString == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, statusToString);
        }
        String weekdaysToString = RoomConverters.weekdaysToString(regionPushAbo.getSelectedWeekdays());
        if (weekdaysToString == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, weekdaysToString);
        }
        if (regionPushAbo.getPartDescription() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, regionPushAbo.getPartDescription());
        }
        String stringListToString = RoomConverters.stringListToString(regionPushAbo.getMonitorFlags());
        if (stringListToString == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, stringListToString);
        }
        // Dates are stored as Long timestamps from AboConverters. A null date, or a null
        // conversion, becomes NULL.
        Long calendarDateToTimestamp = AboConverters.calendarDateToTimestamp(regionPushAbo.getEndDate());
        if (calendarDateToTimestamp == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, calendarDateToTimestamp.longValue());
        }
        String stringListToString2 = RoomConverters.stringListToString(regionPushAbo.getSubscribedChannelIds());
        if (stringListToString2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, stringListToString2);
        }
        // The flag is stored as 1 or 0, since SQLite has no boolean column type.
        supportSQLiteStatement.bindLong(10, regionPushAbo.getNoSound() ? 1L : 0L);
        Long calendarDateToTimestamp2 = AboConverters.calendarDateToTimestamp(regionPushAbo.getPauseLimit());
        if (calendarDateToTimestamp2 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindLong(11, calendarDateToTimestamp2.longValue());
        }
        // The three notify values are bound as plain longs and can never be NULL.
        supportSQLiteStatement.bindLong(12, (long) regionPushAbo.getNotifyDepartureWithoutRTMin());
        supportSQLiteStatement.bindLong(13, (long) regionPushAbo.getNotifyLeadTime());
        supportSQLiteStatement.bindLong(14, (long) regionPushAbo.getNotifyInitialDelay());
    }
}

/*
 * A Room insertion adapter that writes a JourneyPushAbo as one row of the journey_abo table,
 * replacing any row it clashes with on a key. createQuery supplies the statement with 17
 * placeholders. bind fills those placeholders in the same column order. Nested values are first
 * turned into strings or epoch longs by the dao's converters instance and by the static
 * AboConverters and RoomConverters. Whenever a converted value or a nullable string is null, it is
 * bound as SQL NULL instead.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.push.PushDatabase;

public final class JourneyAboInsertionAdapter extends EntityInsertionAdapter
{

    /**
     * Only this dao's converters instance is used, for the journey column; every other conversion
     * goes through static converters.
     */
    public final PushAboDao parent;

    public JourneyAboInsertionAdapter(PushAboDao dao, PushDatabase pushdatabase)
    {
        // The database is passed to Room so that it can prepare the statement from createQuery.
        super(pushdatabase);
        parent = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportsqlitestatement, Object obj)
    {
        // From here on, obj is reused as scratch space for each converted value and cast back to
        // String or Long at every bind.
        JourneyPushAbo journeypushabo = (JourneyPushAbo)obj;
        obj = parent.converters.journeyToString(journeypushabo.getJourney());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(1);
        } else
        {
            supportsqlitestatement.bindString(1, ((String) (obj)));
        }
        // The id goes into column 2. A null id binds NULL; whether the insert then succeeds
        // depends on the table's key definition.
        if (journeypushabo.getId() == null)
        {
            supportsqlitestatement.bindNull(2);
        } else
        {
            supportsqlitestatement.bindString(2, journeypushabo.getId());
        }
        obj = AboConverters.locationToString(journeypushabo.getJourneyDepartureLocation());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(3);
        } else
        {
            supportsqlitestatement.bindString(3, ((String) (obj)));
        }
        obj = AboConverters.locationToString(journeypushabo.getJourneyArrivalLocation());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(4);
        } else
        {
            supportsqlitestatement.bindString(4, ((String) (obj)));
        }
        // Times become Long timestamps bound as integers. A null result from the converter means
        // there is no time, and column 5 gets NULL.
        obj = AboConverters.calendarDateToTimestamp(journeypushabo.getJourneyDepartureTime());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(5);
        } else
        {
            supportsqlitestatement.bindLong(5, ((Long) (obj)).longValue());
        }
        obj = AboConverters.calendarDateToTimestamp(journeypushabo.getJourneyArrivalTime());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(6);
        } else
        {
            supportsqlitestatement.bindLong(6, ((Long) (obj)).longValue());
        }
        obj = RoomConverters.statusToString(journeypushabo.getStatus());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(7);
        } else
        {
            supportsqlitestatement.bindString(7, ((String) (obj)));
        }
        // Weekdays, the monitor flags and the channel ids are each stored as a single string
        // column, produced by RoomConverters.
        obj = RoomConverters.weekdaysToString(journeypushabo.getSelectedWeekdays());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(8);
        } else
        {
            supportsqlitestatement.bindString(8, ((String) (obj)));
        }
        if (journeypushabo.getPartDescription() == null)
        {
            supportsqlitestatement.bindNull(9);
        } else
        {
            supportsqlitestatement.bindString(9, journeypushabo.getPartDescription());
        }
        obj = RoomConverters.stringListToString(journeypushabo.getMonitorFlags());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(10);
        } else
        {
            supportsqlitestatement.bindString(10, ((String) (obj)));
        }
        obj = AboConverters.calendarDateToTimestamp(journeypushabo.getEndDate());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(11);
        } else
        {
            supportsqlitestatement.bindLong(11, ((Long) (obj)).longValue());
        }
        obj = RoomConverters.stringListToString(journeypushabo.getSubscribedChannelIds());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(12);
        } else
        {
            supportsqlitestatement.bindString(12, ((String) (obj)));
        }
        long l;
        // SQLite has no boolean type, so noSound is stored as 1 for true and 0 for false.
        if (journeypushabo.getNoSound())
        {
            l = 1L;
        } else
        {
            l = 0L;
        }
        supportsqlitestatement.bindLong(13, l);
        obj = AboConverters.calendarDateToTimestamp(journeypushabo.getPauseLimit());
        if (obj == null)
        {
            supportsqlitestatement.bindNull(14);
        } else
        {
            supportsqlitestatement.bindLong(14, ((Long) (obj)).longValue());
        }
        // These last three are bound directly, with no null branch, and fill columns 15 to 17.
        supportsqlitestatement.bindLong(15, journeypushabo.getNotifyDepartureWithoutRTMin());
        l = journeypushabo.getNotifyLeadTime();
        supportsqlitestatement.bindLong(16, l);
        l = journeypushabo.getNotifyInitialDelay();
        supportsqlitestatement.bindLong(17, l);
    }

    @Override
    public final String createQuery()
    {
        // The column order here must match bind indexes 1 to 17. Adding or moving a column means
        // changing both this list and bind.
        return "INSERT OR REPLACE INTO `journey_abo` (`journey`,`id`,`journeyDepartureLocation`,`journeyArrivalLocation`,`journeyDepartureTime`,`journeyArrivalTime`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}

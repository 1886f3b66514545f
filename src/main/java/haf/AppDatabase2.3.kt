package haf

import android.os.CancellationSignal

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

import java.util.concurrent.Callable

import kotlinx.coroutines.flow.Flow

/**
 * Room access for push abos and their events; each query acquires a pooled RoomSQLiteQuery and
 * releases it once the query's cursor is done.
 */
class AppDatabase2(val database: RoomDatabase) : PushAboRepository {
    val converters = DataTypeConverters()
    val insertionAdapter = PushAboInsertionAdapter(database)
    val updateAdapter = PushAboUpdateAdapter(database)
    val deletionAdapter = PushAboDeletionAdapter(database)

    /**
     * Returns every interval abo id, in the order SQLite yields them; a NULL id is kept as a null
     * entry.
     */
    fun getIntervalAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM interval_abo", 0)
        // This blocking read must not be called from inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Sizing the list by the row count avoids regrowing it while rows are copied.
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return list
        } finally {
            // The cursor is closed before the query is released, and both happen even when reading
            // throws.
            cursor.close()
            query.release()
        }
    }

    /**
     * All deletions run in one transaction, so a failure part way leaves both the events and the
     * abo in place.
     */
    override fun delete(id: String) {
        database.beginTransaction()
        try {
            // Events are removed first so no push_event row is left pointing at an abo that no
            // longer exists.
            deleteEventsByAboId(id)
            // only one abo table holds the id, so stop at the first one that deleted a row
            if (deleteRegionAboById(id) == 0 && deleteIntervalById(id) == 0 && deleteJourneyById(id) == 0) {
                deleteConnectionById(id)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Two match rules are tried: an exact checksum on an abo with no selected weekdays
     * ('0000000'), or the any-day checksum on an abo whose weekdays match the LIKE pattern. Only
     * the first matching row is returned, or null when none match.
     */
    override fun findConnectionAbo(checksum: String?, checksumAnyDay: String?, weekdaysPattern: String?): ConnectionPushAbo? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1",
            3
        )
        // Parameters are bound by position starting at 1; a null argument is bound as SQL NULL,
        // and because the query compares with IS, NULL then matches NULL columns.
        if (checksum == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, checksum)
        }
        if (checksumAnyDay == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, checksumAnyDay)
        }
        if (weekdaysPattern == null) {
            query.bindNull(3)
        } else {
            query.bindString(3, weekdaysPattern)
        }
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val indexOfConnection = CursorUtil.getColumnIndexOrThrow(cursor, "connection")
            val indexOfReqParams = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
            val indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val indexOfChecksum = CursorUtil.getColumnIndexOrThrow(cursor, "checksum")
            val indexOfChecksumAnyDay = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay")
            val indexOfIsNavigationAbo = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo")
            val indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val indexOfSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
            val indexOfPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
            val indexOfMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
            val indexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
            val indexOfSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
            val indexOfNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
            val indexOfPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
            val indexOfNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
            val indexOfNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
            val indexOfNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
            val abo: ConnectionPushAbo?
            if (cursor.moveToFirst()) {
                val connection = DataTypeConverters.connectionFromString(
                    if (cursor.isNull(indexOfConnection)) null else cursor.getString(indexOfConnection)
                )
                val requestParams = DataTypeConverters.connectionRequestParamsFromString(
                    if (cursor.isNull(indexOfReqParams)) null else cursor.getString(indexOfReqParams)
                )
                abo = ConnectionPushAbo(connection, requestParams)
                abo.setId(if (cursor.isNull(indexOfId)) null else cursor.getString(indexOfId))
                abo.setChecksum(if (cursor.isNull(indexOfChecksum)) null else cursor.getString(indexOfChecksum))
                abo.setChecksumAnyDay(if (cursor.isNull(indexOfChecksumAnyDay)) null else cursor.getString(indexOfChecksumAnyDay))
                // Boolean columns are stored as integers, so any non-zero value reads as true.
                abo.setNavigationAbo(cursor.getInt(indexOfIsNavigationAbo) != 0)
                abo.setStatus(AboTypeConverters.statusFromString(
                    if (cursor.isNull(indexOfStatus)) null else cursor.getString(indexOfStatus)
                ))
                abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(
                    if (cursor.isNull(indexOfSelectedWeekdays)) null else cursor.getString(indexOfSelectedWeekdays)
                ))
                abo.setPartDescription(if (cursor.isNull(indexOfPartDescription)) null else cursor.getString(indexOfPartDescription))
                abo.setMonitorFlags(AboTypeConverters.stringListFromString(
                    if (cursor.isNull(indexOfMonitorFlags)) null else cursor.getString(indexOfMonitorFlags)
                ))
                // Timestamps are stored as longs; a null column is passed on as null instead of
                // being read as 0.
                abo.setEndDate(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfEndDate)) null else cursor.getLong(indexOfEndDate)
                ))
                abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(
                    if (cursor.isNull(indexOfSubscribedChannelIds)) null else cursor.getString(indexOfSubscribedChannelIds)
                ))
                abo.setNoSound(cursor.getInt(indexOfNoSound) != 0)
                abo.setPauseLimit(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfPauseLimit)) null else cursor.getLong(indexOfPauseLimit)
                ))
                // These integer columns are read without a null check, so a NULL value comes back
                // as 0.
                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(indexOfNotifyDepartureWithoutRTMin))
                abo.setNotifyLeadTime(cursor.getInt(indexOfNotifyLeadTime))
                abo.setNotifyInitialDelay(cursor.getInt(indexOfNotifyInitialDelay))
            } else {
                abo = null
            }
            return abo
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Emits every interval abo that has at least one push event, each paired with its events.
     */
    fun intervalAbosWithEvents(): Flow<List<AboWithEvents>> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM interval_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS interval_abo.id))",
            0
        )
        // The flow re-runs the query whenever push_event or interval_abo changes, and the read
        // runs inside a transaction so abos and their events come from one consistent snapshot.
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<List<AboWithEvents>> {
            override fun call(): List<AboWithEvents> {
                database.beginTransaction()
                try {
                    // The cursor is opened with the cancellation flag set to true here, unlike the
                    // one-shot queries in this class.
                    val cursor = DBUtil.query(database, query, true, null)
                    try {
                        val indexOfReqParams = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
                        val indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val indexOfSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val indexOfPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val indexOfMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val indexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val indexOfSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val indexOfNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val indexOfPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        // Each index is looked up by name once, before the loop, so a missing
                        // column throws before any row is read.
                        val indexOfNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val indexOfNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val indexOfNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Keys are abo ids; each starts with an empty list, and a repeated id
                        // reuses the list already in the map.
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val key = cursor.getString(indexOfId)
                            if (map[key] == null) {
                                map[key] = ArrayList()
                            }
                        }
                        // The first pass only collects the ids, so the cursor is rewound to before
                        // the first row to let the second pass read the same rows again.
                        cursor.moveToPosition(-1)
                        // All events for every collected id are loaded in one go into the map's
                        // lists before any abo is built, so each row below can just look up its
                        // list.
                        fillPushEvents(map)
                        val list = ArrayList<AboWithEvents>(cursor.count)
                        while (cursor.moveToNext()) {
                            val abo: IntervalPushAbo?
                            if (cursor.isNull(indexOfReqParams) && cursor.isNull(indexOfId)
                                && cursor.isNull(indexOfStatus) && cursor.isNull(indexOfSelectedWeekdays)
                                && cursor.isNull(indexOfPartDescription) && cursor.isNull(indexOfMonitorFlags)
                                && cursor.isNull(indexOfEndDate) && cursor.isNull(indexOfSubscribedChannelIds)
                                && cursor.isNull(indexOfNoSound) && cursor.isNull(indexOfPauseLimit)
                                && cursor.isNull(indexOfNotifyDepartureWithoutRTMin)
                                && (cursor.isNull(indexOfNotifyLeadTime) && cursor.isNull(indexOfNotifyInitialDelay))) {
                                abo = null
                            } else {
                                val reqParams: String? = if (cursor.isNull(indexOfReqParams)) {
                                    null
                                } else {
                                    cursor.getString(indexOfReqParams)
                                }
                                val requestParams = DataTypeConverters.connectionRequestParamsFromString(reqParams)
                                abo = IntervalPushAbo(requestParams)
                                abo.setId(if (cursor.isNull(indexOfId)) null
                                    else cursor.getString(indexOfId))
                                abo.setStatus(AboTypeConverters.statusFromString(if (cursor.isNull(indexOfStatus)) null
                                    else cursor.getString(indexOfStatus)))
                                abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(if (cursor.isNull(indexOfSelectedWeekdays)) null
                                    else cursor.getString(indexOfSelectedWeekdays)))
                                abo.setPartDescription(if (cursor.isNull(indexOfPartDescription)) null
                                    else cursor.getString(indexOfPartDescription))
                                abo.setMonitorFlags(AboTypeConverters.stringListFromString(if (cursor.isNull(indexOfMonitorFlags)) null
                                    else cursor.getString(indexOfMonitorFlags)))
                                abo.setEndDate(DataTypeConverters.myCalendarFromTimestamp(if (cursor.isNull(indexOfEndDate)) null
                                    else cursor.getLong(indexOfEndDate)))
                                abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(if (cursor.isNull(indexOfSubscribedChannelIds))
                                    null else cursor.getString(indexOfSubscribedChannelIds)))
                                abo.setNoSound(cursor.getInt(indexOfNoSound) != 0)
                                abo.setPauseLimit(DataTypeConverters.myCalendarFromTimestamp(if (cursor.isNull(indexOfPauseLimit)) null
                                    else cursor.getLong(indexOfPauseLimit)))
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(indexOfNotifyDepartureWithoutRTMin))
                                abo.setNotifyLeadTime(cursor.getInt(indexOfNotifyLeadTime))
                                abo.setNotifyInitialDelay(cursor.getInt(indexOfNotifyInitialDelay))
                            }
                            // An abo without a matching entry in the map still gets an empty list,
                            // so AboWithEvents never receives a null event list.
                            var events: ArrayList<PushEvent>? = map[cursor.getString(indexOfId)]
                            if (events == null) {
                                events = ArrayList()
                            }
                            list.add(AboWithEvents(abo, events))
                        }
                        database.setTransactionSuccessful()
                        return list
                    } finally {
                        cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // the query is shared by every emission of the flow, so it is released only with the callable
            protected fun finalize() {
                query.release()
            }
        })
    }

    /**
     * Runs the four lookups in one transaction so they see one state of the database; the chain
     * stops at the first table that holds the id.
     */
    override fun hasAbo(id: String): Boolean {
        database.beginTransaction()
        try {
            val result = hasEventAbo(id) || hasIntervalAbo(id) || hasConnectionAbo(id) || hasRegionAbo(id)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Looks up a single journey abo by id; a null id matches a row whose id is NULL because the
     * query compares with IS.
     */
    fun findJourneyAbo(id: String?): JourneyPushAbo? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val indexOfJourney = CursorUtil.getColumnIndexOrThrow(cursor, "journey")
            val indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val indexOfJourneyDepartureLocation = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
            val indexOfJourneyArrivalLocation = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
            val indexOfJourneyDepartureTime = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime")
            val indexOfJourneyArrivalTime = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime")
            val indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val indexOfSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
            val indexOfPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
            val indexOfMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
            val indexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
            val indexOfSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
            val indexOfNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
            val indexOfPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
            val indexOfNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
            val indexOfNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
            val indexOfNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
            val abo: JourneyPushAbo?
            if (cursor.moveToFirst()) {
                // The journey is built first because JourneyPushAbo needs it in its constructor;
                // the other fields are set afterwards.
                val journey: Journey = DataTypeConverters.journeyFromString(
                    if (cursor.isNull(indexOfJourney)) null else cursor.getString(indexOfJourney)
                )
                abo = JourneyPushAbo(journey)
                abo.setId(if (cursor.isNull(indexOfId)) null else cursor.getString(indexOfId))
                abo.setJourneyDepartureLocation(DataTypeConverters.locationFromString(
                    if (cursor.isNull(indexOfJourneyDepartureLocation)) null else cursor.getString(indexOfJourneyDepartureLocation)
                ))
                abo.setJourneyArrivalLocation(DataTypeConverters.locationFromString(
                    if (cursor.isNull(indexOfJourneyArrivalLocation)) null else cursor.getString(indexOfJourneyArrivalLocation)
                ))
                abo.setJourneyDepartureTime(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfJourneyDepartureTime)) null else cursor.getLong(indexOfJourneyDepartureTime)
                ))
                abo.setJourneyArrivalTime(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfJourneyArrivalTime)) null else cursor.getLong(indexOfJourneyArrivalTime)
                ))
                abo.setStatus(AboTypeConverters.statusFromString(
                    if (cursor.isNull(indexOfStatus)) null else cursor.getString(indexOfStatus)
                ))
                abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(
                    if (cursor.isNull(indexOfSelectedWeekdays)) null else cursor.getString(indexOfSelectedWeekdays)
                ))
                abo.setPartDescription(if (cursor.isNull(indexOfPartDescription)) null else cursor.getString(indexOfPartDescription))
                abo.setMonitorFlags(AboTypeConverters.stringListFromString(
                    if (cursor.isNull(indexOfMonitorFlags)) null else cursor.getString(indexOfMonitorFlags)
                ))
                abo.setEndDate(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfEndDate)) null else cursor.getLong(indexOfEndDate)
                ))
                abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(
                    if (cursor.isNull(indexOfSubscribedChannelIds)) null else cursor.getString(indexOfSubscribedChannelIds)
                ))
                abo.setNoSound(cursor.getInt(indexOfNoSound) != 0)
                abo.setPauseLimit(DataTypeConverters.myCalendarFromTimestamp(
                    if (cursor.isNull(indexOfPauseLimit)) null else cursor.getLong(indexOfPauseLimit)
                ))
                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(indexOfNotifyDepartureWithoutRTMin))
                abo.setNotifyLeadTime(cursor.getInt(indexOfNotifyLeadTime))
                abo.setNotifyInitialDelay(cursor.getInt(indexOfNotifyInitialDelay))
            } else {
                abo = null
            }
            return abo
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * True when another abo, with an id other than the one given, has the same checksum and
     * weekdays, or the same any-day checksum with some weekdays selected and the same weekdays.
     * Passing the abo's own id keeps it from counting as its own duplicate.
     */
    override fun hasDuplicateConnectionAbo(id: String?, checksum: String?, checksumAnyDay: String?, selectedWeekdays: String?): Boolean {
        val query = RoomSQLiteQuery.acquire(
            "SELECT EXISTS (SELECT id FROM connection_abo WHERE id IS NOT ? AND ((checksum IS ? AND selectedWeekdays IS ?) OR (checksumAnyDay IS ? AND selectedWeekdays IS NOT '0000000' AND selectedWeekdays IS ?)) LIMIT 1)",
            5
        )
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        if (checksum == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, checksum)
        }
        // the weekdays are bound twice, once for each alternative of the condition
        if (selectedWeekdays == null) {
            query.bindNull(3)
        } else {
            query.bindString(3, selectedWeekdays)
        }
        if (checksumAnyDay == null) {
            query.bindNull(4)
        } else {
            query.bindString(4, checksumAnyDay)
        }
        if (selectedWeekdays == null) {
            query.bindNull(5)
        } else {
            query.bindString(5, selectedWeekdays)
        }
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // EXISTS always returns one row holding 0 or 1, so an empty cursor is read as false
            // only as a fallback.
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Returns every journey abo id, in the order SQLite yields them; a NULL id is kept as a null
     * entry.
     */
    fun getJourneyAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM journey_abo", 0)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Returns the newest event timestamp for the abo; MAX over no rows gives NULL, so an abo
     * without events yields null.
     */
    override suspend fun getLatestEventTimestamp(aboId: String?): Long? {
        val query = RoomSQLiteQuery.acquire("SELECT MAX(timestamp) FROM push_event WHERE aboId IS ?", 1)
        if (aboId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, aboId)
        }
        // The signal lets the read be cancelled when the calling coroutine is cancelled.
        val signal: CancellationSignal = DBUtil.createCancellationSignal()
        // The callable takes ownership of the query, so it is not released here.
        return CoroutinesRoom.execute(database, false, signal, LatestEventTimestampCallable(this, query))
    }
}

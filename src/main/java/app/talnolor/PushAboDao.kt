package app.talnolor

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.concurrent.Callable

class PushAboDao(
    val database: RoomDatabase,
    val deleteIntervalByIdStatement: AboQueryHelper
) : PushAboRepository {

    fun getJourneyAboFlow(): Flow<List<ConnectionAboWithEvents>> {
        // Only journey abos with at least one row in push_event are returned, so an abo with no
        // events never appears in this flow. IS is used instead of = so the comparison never
        // yields NULL; a push_event row with a NULL aboId matches a journey_abo row with a NULL
        // id.
        val _sql = "SELECT * FROM journey_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS journey_abo.id))"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // The flow re-runs the query whenever push_event or journey_abo changes. Both tables must
        // be listed, because the filter and the attached event lists both read push_event. The
        // true flag runs the query inside a transaction.
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("push_event", "journey_abo"),
            object : Callable<List<ConnectionAboWithEvents>> {
                override fun call(): List<ConnectionAboWithEvents> {
                    // The abo rows and their events are read in one transaction, so a write
                    // between the two reads cannot pair abos with a different set of events.
                    database.beginTransaction()
                    try {
                        return DBUtil.query(database, _statement, true, null).use { cursor ->
                            val idxJourney = CursorUtil.getColumnIndexOrThrow(cursor, "journey")
                            val idxId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                            val idxDepartureLoc = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                            val idxArrivalLoc = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                            val idxDepartureTime = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                            val idxArrivalTime = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                            val idxStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                            val idxSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                            val idxPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                            val idxMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                            val idxEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                            val idxSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                            val idxNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                            val idxPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                            val idxNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                            val idxNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                            val idxNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                            // Prefetch relation data
                            val _collectionRelation = ArrayMap<String, ArrayList<PushEvent>>()
                            // First pass over the cursor: collect each distinct abo id as a key
                            // with an empty list. Duplicate ids share one list, and a NULL id
                            // becomes a null key.
                            while (cursor.moveToNext()) {
                                val _tmpKey = cursor.getString(idxId)
                                if (_collectionRelation[_tmpKey] == null) _collectionRelation.put(
                                    _tmpKey,
                                    arrayListOf()
                                )
                            }
                            // Rewind to before the first row so the second loop below starts again
                            // at row 0. Without this the result would be empty, since the first
                            // pass left the cursor after the last row.
                            cursor.moveToPosition(-1)
                            // Fills the prepared lists for every collected key in one step,
                            // instead of querying once per abo row. It must run after the key pass
                            // and before the rows are built.
                            fillEventsByAboId(_collectionRelation)

                            // The capacity is the row count, because each row produces exactly one
                            // element, including rows whose abo is null.
                            val _result = ArrayList<ConnectionAboWithEvents>(cursor.count).apply {
                                while (cursor.moveToNext()) {
                                    // The abo is null only when every column of the row is NULL. A
                                    // row with any non-null column always builds an abo, with the
                                    // NULL fields mapped to null or 0.
                                    val _abo: JourneyPushAbo? =
                                        if (cursor.isNull(idxJourney) && cursor.isNull(idxId) && cursor.isNull(
                                                idxDepartureLoc
                                            ) && cursor.isNull(idxArrivalLoc) && cursor.isNull(
                                                idxDepartureTime
                                            ) && cursor.isNull(idxArrivalTime) && cursor.isNull(idxStatus) && cursor.isNull(
                                                idxSelectedWeekdays
                                            ) && cursor.isNull(idxPartDescription) && cursor.isNull(
                                                idxMonitorFlags
                                            ) && cursor.isNull(idxEndDate) && cursor.isNull(
                                                idxSubscribedChannelIds
                                            ) && cursor.isNull(idxNoSound) && cursor.isNull(
                                                idxPauseLimit
                                            ) && cursor.isNull(idxNotifyDepartureWithoutRTMin) && cursor.isNull(
                                                idxNotifyLeadTime
                                            ) && cursor.isNull(idxNotifyInitialDelay)
                                        ) null
                                        else {
                                            val _tmpJourney: Journey? =
                                                DataConverters.journeyFromString(
                                                    if (cursor.isNull(idxJourney)) null else cursor.getString(idxJourney)
                                                )
                                            JourneyPushAbo(_tmpJourney).apply {
                                                id = if (cursor.isNull(idxId)) null else cursor.getString(idxId)
                                                journeyDepartureLocation =
                                                    DataConverters.locationFromString(
                                                        if (cursor.isNull(idxDepartureLoc)) null
                                                        else cursor.getString(idxDepartureLoc)
                                                    )
                                                journeyArrivalLocation =
                                                    DataConverters.locationFromString(
                                                        if (cursor.isNull(idxArrivalLoc)) null
                                                        else cursor.getString(idxArrivalLoc)
                                                    )
                                                journeyDepartureTime =
                                                    DataConverters.myCalendarFromTimestamp(
                                                        if (cursor.isNull(idxDepartureTime)) null
                                                        else cursor.getLong(idxDepartureTime)
                                                    )
                                                journeyArrivalTime =
                                                    DataConverters.myCalendarFromTimestamp(
                                                        if (cursor.isNull(idxArrivalTime)) null
                                                        else cursor.getLong(idxArrivalTime)
                                                    )
                                                status = PushAboConverters.statusFromString(
                                                    if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                                                )
                                                selectedWeekdays =
                                                    PushAboConverters.weekdaysFromString(
                                                        if (cursor.isNull(idxSelectedWeekdays)) null
                                                        else cursor.getString(idxSelectedWeekdays)
                                                    )
                                                partDescription =
                                                    if (cursor.isNull(idxPartDescription)) null
                                                    else cursor.getString(idxPartDescription)
                                                monitorFlags = PushAboConverters.stringListFromString(
                                                    if (cursor.isNull(idxMonitorFlags)) null
                                                    else cursor.getString(idxMonitorFlags)
                                                )
                                                endDate = DataConverters.myCalendarFromTimestamp(
                                                    if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                                                )
                                                subscribedChannelIds =
                                                    PushAboConverters.stringListFromString(
                                                        if (cursor.isNull(idxSubscribedChannelIds)) null
                                                        else cursor.getString(idxSubscribedChannelIds)
                                                    )
                                                // getInt returns 0 for a NULL column, so a NULL
                                                // noSound reads as false here.
                                                noSound = cursor.getInt(idxNoSound) != 0
                                                pauseLimit =
                                                    DataConverters.myCalendarFromTimestamp(
                                                        if (cursor.isNull(idxPauseLimit)) null
                                                        else cursor.getLong(idxPauseLimit)
                                                    )
                                                // These three ints are read without a null check, so
                                                // a NULL column becomes 0.
                                                notifyDepartureWithoutRTMin =
                                                    cursor.getInt(idxNotifyDepartureWithoutRTMin)
                                                notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                                                notifyInitialDelay =
                                                    cursor.getInt(idxNotifyInitialDelay)
                                            }
                                        }
                                    // A row whose id has no entry in the map gets a fresh empty
                                    // list, so the events list is never null.
                                    val _tmpEventCollection: ArrayList<PushEvent> =
                                        _collectionRelation[cursor.getString(idxId)] ?: arrayListOf()
                                    add(ConnectionAboWithEvents(_abo, _tmpEventCollection))
                                }
                            }
                            // Marked successful only after all rows are built. If an exception is
                            // thrown earlier, endTransaction in the finally block ends the
                            // transaction without committing it.
                            database.setTransactionSuccessful()
                            _result
                        }
                    } finally {
                        database.endTransaction()
                    }
                }

                // The statement is reused for every emission of the flow. It is released only when
                // this Callable is finalized, not after each call.
                fun finalize() {
                    _statement.release()
                }
            }
        )
    }

    override fun getRegionAboFlow(): Flow<List<RegionAboWithEvents>> {
        // Unlike the journey query, region abos are returned whether or not they have events. Rows
        // are ordered by id, so the emitted list has a stable order.
        val _sql = "SELECT * FROM region_abo ORDER BY id"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("push_event", "region_abo"),
            object : Callable<List<RegionAboWithEvents>> {
                override fun call(): List<RegionAboWithEvents> {
                    // The rows and their event lists are read in one transaction, so they form a
                    // consistent snapshot.
                    database.beginTransaction()
                    try {
                        return DBUtil.query(database, _statement, true, null).use { cursor ->
                            val idxRegionId = CursorUtil.getColumnIndexOrThrow(cursor, "regionId")
                            val idxId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                            val idxRegionName = CursorUtil.getColumnIndexOrThrow(cursor, "regionName")
                            val idxStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                            val idxSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                            val idxPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                            val idxMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                            val idxEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                            val idxSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                            val idxNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                            val idxPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                            val idxNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                            val idxNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                            val idxNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                            // Prefetch relation data
                            val _collectionRelation = ArrayMap<String, ArrayList<PushEvent>>()
                            // First pass: register each distinct id with an empty event list.
                            // Repeated ids keep a single shared list.
                            while (cursor.moveToNext()) {
                                val _tmpKey = cursor.getString(idxId)
                                if (_collectionRelation[_tmpKey] == null) _collectionRelation.put(
                                    _tmpKey,
                                    arrayListOf()
                                )
                            }
                            // Rewind to before the first row so that the build loop below visits
                            // every row again.
                            cursor.moveToPosition(-1)
                            fillEventsByAboId(_collectionRelation)

                            val _result = ArrayList<RegionAboWithEvents>(cursor.count).apply {
                                while (cursor.moveToNext()) {
                                    // The abo is null only if all columns are NULL. In that case
                                    // the row still produces an element, with a null abo.
                                    val _abo: RegionPushAbo? = if (cursor.isNull(idxRegionId) && cursor.isNull(idxId) && cursor.isNull(
                                            idxRegionName
                                        ) && cursor.isNull(idxStatus) && cursor.isNull(idxSelectedWeekdays) && cursor.isNull(
                                            idxPartDescription
                                        ) && cursor.isNull(idxMonitorFlags) && cursor.isNull(idxEndDate) && cursor.isNull(
                                            idxSubscribedChannelIds
                                        ) && cursor.isNull(idxNoSound) && cursor.isNull(idxPauseLimit) && cursor.isNull(
                                            idxNotifyDepartureWithoutRTMin
                                        ) && cursor.isNull(idxNotifyLeadTime) && cursor.isNull(idxNotifyInitialDelay)
                                    ) null
                                    else {
                                        // regionId is read with getInt, so a NULL regionId becomes
                                        // region 0.
                                        val _tmpRegionId: Int = cursor.getInt(idxRegionId)
                                        RegionPushAbo(_tmpRegionId).apply {
                                            id = if (cursor.isNull(idxId)) null else cursor.getString(idxId)
                                            regionName = if (cursor.isNull(idxRegionName)) null
                                                else cursor.getString(idxRegionName)
                                            status = PushAboConverters.statusFromString(
                                                if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                                            )
                                            selectedWeekdays = PushAboConverters.weekdaysFromString(
                                                if (cursor.isNull(idxSelectedWeekdays)) null
                                                else cursor.getString(idxSelectedWeekdays)
                                            )
                                            partDescription = if (cursor.isNull(idxPartDescription)) null
                                                else cursor.getString(idxPartDescription)
                                            monitorFlags =
                                                PushAboConverters.stringListFromString(
                                                    if (cursor.isNull(idxMonitorFlags)) null
                                                    else cursor.getString(idxMonitorFlags)
                                                )
                                            endDate = DataConverters.myCalendarFromTimestamp(
                                                if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                                            )
                                            subscribedChannelIds =
                                                PushAboConverters.stringListFromString(
                                                    if (cursor.isNull(idxSubscribedChannelIds)) null
                                                    else cursor.getString(idxSubscribedChannelIds)
                                                )
                                            // A NULL noSound column reads as 0 and therefore
                                            // false.
                                            noSound = cursor.getInt(idxNoSound) != 0
                                            pauseLimit = DataConverters.myCalendarFromTimestamp(
                                                if (cursor.isNull(idxPauseLimit)) null else cursor.getLong(idxPauseLimit)
                                            )
                                            notifyDepartureWithoutRTMin =
                                                cursor.getInt(idxNotifyDepartureWithoutRTMin)
                                            notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                                            notifyInitialDelay = cursor.getInt(idxNotifyInitialDelay)
                                        }
                                    }
                                    // Falls back to an empty list, so each element always carries
                                    // a non-null event list.
                                    val _tmpEventCollection: ArrayList<PushEvent> =
                                        _collectionRelation[cursor.getString(idxId)] ?: arrayListOf()
                                    add(RegionAboWithEvents(_abo, _tmpEventCollection))
                                }
                            }
                            // Committed only after the whole list is built. Any failure above
                            // leaves the transaction unmarked and it is ended in the finally
                            // block.
                            database.setTransactionSuccessful()
                            _result
                        }
                    } finally {
                        database.endTransaction()
                    }
                }

                // Releases the statement shared by all re-runs of this flow, once the Callable is
                // finalized.
                fun finalize() {
                    _statement.release()
                }
            }
        )
    }

    /**
     * The argument is matched against the id column, not the regionId column. It returns null when
     * no row matches.
     */
    fun getRegionAbo(regionId: String?): RegionPushAbo? {
        // IS ? lets a null argument match a row whose id is NULL. With = a null argument would
        // match nothing. LIMIT 1 keeps only the first match.
        val _sql = "SELECT * FROM region_abo WHERE id IS ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1).apply {
            // A NULL parameter must be bound explicitly; bindString does not accept a null value.
            if (regionId == null) bindNull(1) else bindString(1, regionId)
        }
        // This is a blocking read. The assertion rejects calls made inside a suspending
        // transaction, where blocking the thread could deadlock the transaction.
        database.assertNotSuspendingTransaction()
        try {
            // This runs outside any transaction, so one plain query is enough; there are no
            // related event rows to keep consistent here.
            DBUtil.query(database, _statement, false, null).use { cursor ->
                val idxRegionId = CursorUtil.getColumnIndexOrThrow(cursor, "regionId")
                val idxId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val idxRegionName = CursorUtil.getColumnIndexOrThrow(cursor, "regionName")
                val idxStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                val idxSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val idxPartDescription = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                val idxMonitorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                val idxEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                val idxSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val idxNoSound = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                val idxPauseLimit = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                val idxNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                val idxNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val idxNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                // moveToFirst is false when no row matched, and then the result is null. Only the
                // first row is ever read.
                return if (cursor.moveToFirst()) RegionPushAbo(cursor.getInt(idxRegionId)).apply {
                    id = if (cursor.isNull(idxId)) null else cursor.getString(idxId)
                    this.regionName = if (cursor.isNull(idxRegionName)) null else cursor.getString(idxRegionName)
                    status = PushAboConverters.statusFromString(
                        if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                    )
                    selectedWeekdays = PushAboConverters.weekdaysFromString(
                        if (cursor.isNull(idxSelectedWeekdays)) null else cursor.getString(idxSelectedWeekdays)
                    )
                    partDescription = if (cursor.isNull(idxPartDescription)) null else cursor.getString(idxPartDescription)
                    monitorFlags = PushAboConverters.stringListFromString(
                        if (cursor.isNull(idxMonitorFlags)) null else cursor.getString(idxMonitorFlags)
                    )
                    endDate = DataConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                    )
                    subscribedChannelIds = PushAboConverters.stringListFromString(
                        if (cursor.isNull(idxSubscribedChannelIds)) null else cursor.getString(idxSubscribedChannelIds)
                    )
                    // getInt on a NULL column yields 0, so noSound is false and the three notify
                    // values are 0 for NULL columns.
                    noSound = cursor.getInt(idxNoSound) != 0
                    pauseLimit = DataConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(idxPauseLimit)) null else cursor.getLong(idxPauseLimit)
                    )
                    notifyDepartureWithoutRTMin = cursor.getInt(idxNotifyDepartureWithoutRTMin)
                    notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                    notifyInitialDelay = cursor.getInt(idxNotifyInitialDelay)
                } else null
            }
        } finally {
            // Always returns the statement to the pool, including when reading the cursor throws
            // or the method returns early from inside the use block.
            _statement.release()
        }
    }


}

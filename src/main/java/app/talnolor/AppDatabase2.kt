package app.talnolor

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

// This is one section of the AppDatabase2 class, which implements the push abo
// repository over Room. It holds the queries that read journey abos with their
// push events, the existence checks, and the inserts of the different abo kinds.
// Members used here but declared in other sections:
//   fun fillEventsByAboId(map: ArrayMap<String, ArrayList<PushEvent>>)
//   suspend fun insertRegionAbo(abo: RegionPushAbo)
class AppDatabase2(
    val db: RoomDatabase,
    val connectionAboInsertAdapter: ConnectionAboInsertAdapter,
    val intervalAboInsertAdapter: IntervalAboInsertAdapter,
    val journeyAboInsertAdapter: JourneyAboInsertAdapter,
    val removeJourneyAboStatement: RemoveJourneyAboStatement,
    val removeRegionAboStatement: RemoveRegionAboStatement,
    val removeIntervalAboStatement: RemoveIntervalAboStatement,
    val clearJourneyAbosStatement: ClearJourneyAbosStatement,
    val clearRegionAbosStatement: ClearRegionAbosStatement
) : PushAboRepository {

    override fun getAllJourneyAbos(): Flow<List<JourneyAboDTO>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo ORDER BY id", 0)
        // The flow is registered on both tables, so inserting or removing a push event re-emits
        // the abo list even when journey_abo itself is unchanged.
        return CoroutinesRoom.createFlow(db, true, arrayOf("push_event", "journey_abo"), object : Callable<List<JourneyAboDTO>> {
            override fun call(): List<JourneyAboDTO> {
                // The abo rows and their push events are read inside one transaction so both reads
                // see the same state of the database.
                db.beginTransaction()
                try {
                    val cursor = DBUtil.query(db, query, true, null)
                    try {
                        val journeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journey")
                        val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val departureLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                        val arrivalLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                        val departureTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                        val arrivalTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                        val statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val selectedWeekdaysColumn = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val partDescriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val monitorFlagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val endDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val subscribedChannelIdsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val noSoundColumn = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val pauseLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        val notifyDepartureWithoutRTMinColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val notifyLeadTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val notifyInitialDelayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so the push events can be loaded for all of them at once
                        val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val aboId = cursor.getString(idColumn)
                            // An id that appears on several rows gets a single shared list, so
                            // duplicate ids never reset events already collected.
                            if (eventsByAboId[aboId] == null) {
                                eventsByAboId.put(aboId, ArrayList())
                            }
                        }
                        // The first pass consumed the cursor, so it is rewound before the second
                        // pass that builds the rows; without this the second loop would see no
                        // rows and return an empty list.
                        cursor.moveToPosition(-1)
                        // Loads the push events for every collected id in one step rather than one
                        // query per abo; the map must already hold an empty list for each id
                        // before this call.
                        fillEventsByAboId(eventsByAboId)
                        // Sized to the row count because the second pass adds exactly one DTO per
                        // row.
                        val result = ArrayList<JourneyAboDTO>(cursor.count)
                        while (cursor.moveToNext()) {
                            val abo: JourneyPushAbo?
                            if (cursor.isNull(journeyColumn) && cursor.isNull(idColumn)
                                && cursor.isNull(departureLocationColumn) && cursor.isNull(arrivalLocationColumn)
                                && cursor.isNull(departureTimeColumn) && cursor.isNull(arrivalTimeColumn)
                                && cursor.isNull(statusColumn) && cursor.isNull(selectedWeekdaysColumn)
                                && cursor.isNull(partDescriptionColumn) && cursor.isNull(monitorFlagsColumn)
                                && cursor.isNull(endDateColumn) && cursor.isNull(subscribedChannelIdsColumn)
                                && cursor.isNull(noSoundColumn) && cursor.isNull(pauseLimitColumn)
                                && cursor.isNull(notifyDepartureWithoutRTMinColumn)
                                && cursor.isNull(notifyLeadTimeColumn) && cursor.isNull(notifyInitialDelayColumn)
                            ) {
                                abo = null
                            } else {
                                val journeyString: String?
                                if (cursor.isNull(journeyColumn)) {
                                    journeyString = null
                                } else {
                                    journeyString = cursor.getString(journeyColumn)
                                }
                                val journey = AboConverters.journeyFromString(journeyString)
                                abo = JourneyPushAbo(journey)
                                abo.setId(if (cursor.isNull(idColumn)) null else cursor.getString(idColumn))
                                abo.setJourneyDepartureLocation(AboConverters.locationFromString(
                                    if (cursor.isNull(departureLocationColumn)) null else cursor.getString(departureLocationColumn)))
                                abo.setJourneyArrivalLocation(AboConverters.locationFromString(
                                    if (cursor.isNull(arrivalLocationColumn)) null else cursor.getString(arrivalLocationColumn)))
                                abo.setJourneyDepartureTime(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(departureTimeColumn)) null else cursor.getLong(departureTimeColumn)))
                                abo.setJourneyArrivalTime(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(arrivalTimeColumn)) null else cursor.getLong(arrivalTimeColumn)))
                                abo.setStatus(RoomConverters.statusFromString(
                                    if (cursor.isNull(statusColumn)) null else cursor.getString(statusColumn)))
                                abo.setSelectedWeekdays(RoomConverters.weekdaysFromString(
                                    if (cursor.isNull(selectedWeekdaysColumn)) null else cursor.getString(selectedWeekdaysColumn)))
                                abo.setPartDescription(
                                    if (cursor.isNull(partDescriptionColumn)) null else cursor.getString(partDescriptionColumn))
                                abo.setMonitorFlags(RoomConverters.stringListFromString(
                                    if (cursor.isNull(monitorFlagsColumn)) null else cursor.getString(monitorFlagsColumn)))
                                abo.setEndDate(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(endDateColumn)) null else cursor.getLong(endDateColumn)))
                                abo.setSubscribedChannelIds(RoomConverters.stringListFromString(
                                    if (cursor.isNull(subscribedChannelIdsColumn)) null else cursor.getString(subscribedChannelIdsColumn)))
                                // noSound is read without a null check, so a null stored value
                                // reads as 0 and becomes false.
                                abo.setNoSound(cursor.getInt(noSoundColumn) != 0)
                                abo.setPauseLimit(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(pauseLimitColumn)) null else cursor.getLong(pauseLimitColumn)))
                                // These integer settings are read without null checks, so a null
                                // stored value becomes 0.
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinColumn))
                                abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeColumn))
                                abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayColumn))
                            }
                            // Falls back to an empty list so every DTO carries a non-null event
                            // list, even for an id that was never put in the map.
                            var events = eventsByAboId[cursor.getString(idColumn)]
                            if (events == null) {
                                events = ArrayList()
                            }
                            result.add(JourneyAboDTO(abo, events))
                        }
                        // The transaction is marked successful only after every row has been
                        // converted; if a converter throws, endTransaction rolls it back and the
                        // cursor is still closed.
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }

            // The query is released only when this callable is finalized, not after each call,
            // because every emission of the flow re-runs the same acquired query.
            fun finalize() {
                query.release()
            }
        })
    }

    fun hasJourneyAbos(): Boolean {
        var exists = false
        // EXISTS with LIMIT 1 stops at the first row found, so the cost does not grow with the
        // size of the table; the result is a single 0 or 1.
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo LIMIT 1)", 0)
        // These checks run on the calling thread and block; the assertion makes them fail when
        // called inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            // An empty cursor counts as false, so the method returns false rather than throwing.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true
            }
        } finally {
            cursor.close()
            // The query is released as soon as it has been read, since this method runs it only
            // once, unlike the flows above.
            query.release()
        }
        return exists
    }

    override suspend fun saveAbo(subscription: MonitorSubscription) {
        // Dispatches on the concrete type; any other MonitorSubscription fails with
        // IllegalArgumentException instead of being silently dropped.
        when (subscription) {
            is ConnectionPushAbo -> insertConnectionAbo(subscription)
            is IntervalPushAbo -> insertIntervalAbo(subscription)
            is JourneyPushAbo -> insertJourneyAbo(subscription)
            is RegionPushAbo -> insertRegionAbo(subscription)
            else -> throw IllegalArgumentException("Unsupported PushAbo type")
        }
    }

    fun hasRegionAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo LIMIT 1)", 0)
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true
            }
        } finally {
            cursor.close()
            query.release()
        }
        return exists
    }

    override fun hasPushEvents(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM push_event LIMIT 1)", 0)
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true
            }
        } finally {
            cursor.close()
            query.release()
        }
        return exists
    }

    suspend fun insertConnectionAbo(abo: ConnectionPushAbo) {
        // Each insert runs in its own transaction on Room's write dispatcher, so a failed insert
        // leaves no partial row behind.
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                connectionAboInsertAdapter.insert(abo)
                db.setTransactionSuccessful()
                // Unit is the value of the Callable; the insert result is not passed back to the
                // caller.
                Unit
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun insertPushEvents(list: List<PushEvent>) {
        // The whole list is handed to one callable, so inserting the events does not need one
        // round trip per event.
        CoroutinesRoom.execute(db, true, InsertPushEventsCallable(this, list))
    }

    suspend fun insertIntervalAbo(abo: IntervalPushAbo) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                intervalAboInsertAdapter.insert(abo)
                db.setTransactionSuccessful()
                Unit
            } finally {
                db.endTransaction()
            }
        })
    }

    override fun getJourneyAboById(id: String?): Flow<JourneyAboDTO?> {
        // "IS ?" rather than "= ?" lets a null id match a row with a null id, because "= NULL"
        // never matches in SQL.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        return CoroutinesRoom.createFlow(db, true, arrayOf("push_event", "journey_abo"), object : Callable<JourneyAboDTO?> {
            override fun call(): JourneyAboDTO? {
                db.beginTransaction()
                try {
                    val cursor = DBUtil.query(db, query, true, null)
                    try {
                        val journeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journey")
                        val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val departureLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                        val arrivalLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                        val departureTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                        val arrivalTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                        val statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val selectedWeekdaysColumn = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val partDescriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val monitorFlagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val endDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val subscribedChannelIdsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val noSoundColumn = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val pauseLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        val notifyDepartureWithoutRTMinColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val notifyLeadTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val notifyInitialDelayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so the push events can be loaded for all of them at once
                        val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                        // The single-row lookup collects ids the same way as the list query so
                        // both can share fillEventsByAboId.
                        while (cursor.moveToNext()) {
                            val aboId = cursor.getString(idColumn)
                            if (eventsByAboId[aboId] == null) {
                                eventsByAboId.put(aboId, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        fillEventsByAboId(eventsByAboId)
                        val result: JourneyAboDTO?
                        if (cursor.moveToFirst()) {
                            val abo: JourneyPushAbo?
                            if (cursor.isNull(journeyColumn) && cursor.isNull(idColumn)
                                && cursor.isNull(departureLocationColumn) && cursor.isNull(arrivalLocationColumn)
                                && cursor.isNull(departureTimeColumn) && cursor.isNull(arrivalTimeColumn)
                                && cursor.isNull(statusColumn) && cursor.isNull(selectedWeekdaysColumn)
                                && cursor.isNull(partDescriptionColumn) && cursor.isNull(monitorFlagsColumn)
                                && cursor.isNull(endDateColumn) && cursor.isNull(subscribedChannelIdsColumn)
                                && cursor.isNull(noSoundColumn) && cursor.isNull(pauseLimitColumn)
                                && cursor.isNull(notifyDepartureWithoutRTMinColumn)
                                && cursor.isNull(notifyLeadTimeColumn) && cursor.isNull(notifyInitialDelayColumn)
                            ) {
                                abo = null
                            } else {
                                val journey = AboConverters.journeyFromString(
                                    if (cursor.isNull(journeyColumn)) null else cursor.getString(journeyColumn))
                                abo = JourneyPushAbo(journey)
                                abo.setId(if (cursor.isNull(idColumn)) null else cursor.getString(idColumn))
                                abo.setJourneyDepartureLocation(AboConverters.locationFromString(
                                    if (cursor.isNull(departureLocationColumn)) null else cursor.getString(departureLocationColumn)))
                                abo.setJourneyArrivalLocation(AboConverters.locationFromString(
                                    if (cursor.isNull(arrivalLocationColumn)) null else cursor.getString(arrivalLocationColumn)))
                                abo.setJourneyDepartureTime(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(departureTimeColumn)) null else cursor.getLong(departureTimeColumn)))
                                abo.setJourneyArrivalTime(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(arrivalTimeColumn)) null else cursor.getLong(arrivalTimeColumn)))
                                abo.setStatus(RoomConverters.statusFromString(
                                    if (cursor.isNull(statusColumn)) null else cursor.getString(statusColumn)))
                                abo.setSelectedWeekdays(RoomConverters.weekdaysFromString(
                                    if (cursor.isNull(selectedWeekdaysColumn)) null else cursor.getString(selectedWeekdaysColumn)))
                                abo.setPartDescription(
                                    if (cursor.isNull(partDescriptionColumn)) null else cursor.getString(partDescriptionColumn))
                                abo.setMonitorFlags(RoomConverters.stringListFromString(
                                    if (cursor.isNull(monitorFlagsColumn)) null else cursor.getString(monitorFlagsColumn)))
                                abo.setEndDate(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(endDateColumn)) null else cursor.getLong(endDateColumn)))
                                abo.setSubscribedChannelIds(RoomConverters.stringListFromString(
                                    if (cursor.isNull(subscribedChannelIdsColumn)) null else cursor.getString(subscribedChannelIdsColumn)))
                                abo.setNoSound(cursor.getInt(noSoundColumn) != 0)
                                abo.setPauseLimit(AboConverters.myCalendarFromTimestamp(
                                    if (cursor.isNull(pauseLimitColumn)) null else cursor.getLong(pauseLimitColumn)))
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinColumn))
                                abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeColumn))
                                abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayColumn))
                            }
                            // An all-null row still looks up its events by a null id, which is
                            // never a key in the map, so it gets an empty list.
                            val storedEvents = eventsByAboId[cursor.getString(idColumn)]
                            val events = if (storedEvents == null) ArrayList() else storedEvents
                            result = JourneyAboDTO(abo, events)
                        } else {
                            result = null
                        }
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }

            // The bound query is reused for every emission, so it is released only when this
            // callable is finalized.
            fun finalize() {
                query.release()
            }
        })
    }

    suspend fun insertJourneyAbo(abo: JourneyPushAbo) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                journeyAboInsertAdapter.insert(abo)
                db.setTransactionSuccessful()
                Unit
            } finally {
                db.endTransaction()
            }
        })
    }
}

package app.talnolor

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.concurrent.Callable
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.push.PushDatabase
import android.os.CancellationSignal
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.withTransaction

/**
 * The PushDatabase passed in is stored as a plain RoomDatabase, and that single instance backs
 * every query, shared statement and insertion adapter created in this class.
 */
class PushAboDao(database: PushDatabase) : PushAboRepository {
    /**
     * Every method reads and writes through this instance. The db and __db getters further down
     * return the same object, so all three names refer to one connection pool and one transaction
     * state.
     */
    @JvmField
    val database: RoomDatabase = database

    /**
     * Emits the journey abos that have at least one push event, each paired with its events, and
     * emits again after every change to journey_abo or push_event. Journey abos without events are
     * filtered out in SQL rather than in Kotlin, so fillEventsByAboId is only asked about ids that
     * have events.
     */
    fun getJourneyAboFlow(): Flow<List<JourneyAboDTO>> {
        // The correlated EXISTS subquery keeps a journey_abo row only if some push_event row
        // points at its id. IS is used instead of =, so a null aboId also matches a null id, which
        // = would never do.
        val _sql = "SELECT * FROM journey_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS journey_abo.id))"
        // One pooled query object is acquired when the flow is created and reused by every
        // emission, because it takes no bound arguments. It is handed back only in finalize below,
        // not after each run.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // The table names are what Room watches for invalidation. Because the result combines rows
        // from both tables, an insert into push_event alone also re-runs call() and emits a fresh
        // list.
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("push_event", "journey_abo"),
            object : Callable<List<JourneyAboDTO>> {
                override fun call(): List<JourneyAboDTO> {
                    // The explicit transaction spans both the journey_abo query and the separate
                    // push_event query that fillEventsByAboId issues, so the abos and their events
                    // are read from the same state of the database.
                    database.beginTransaction()
                    try {
                        // use closes the cursor however the block ends, including when a converter
                        // throws. The result of the block becomes the return value of call().
                        return query(database, _statement, true, null).use { cursor ->
                            val idxJourney = getColumnIndexOrThrow(cursor, "journey")
                            // Each column index is looked up by name once, before either pass.
                            // getColumnIndexOrThrow throws when a column is missing from the
                            // result, so a schema mismatch fails here instead of reading the wrong
                            // column later.
                            val idxId = getColumnIndexOrThrow(cursor, "id")
                            val idxDepartureLoc = getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                            val idxArrivalLoc = getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                            val idxDepartureTime = getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                            val idxArrivalTime = getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                            val idxStatus = getColumnIndexOrThrow(cursor, "status")
                            val idxSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                            val idxPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
                            val idxMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
                            val idxEndDate = getColumnIndexOrThrow(cursor, "endDate")
                            val idxSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                            val idxNoSound = getColumnIndexOrThrow(cursor, "noSound")
                            val idxPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
                            val idxNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                            val idxNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                            val idxNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                            // Prefetch relation data
                            val _collectionRelation = ArrayMap<String, ArrayList<PushEvent>>()
                            // First pass: registers every abo id in the result with an empty event
                            // list, so fillEventsByAboId knows which ids to query and which list
                            // each event belongs in.
                            while (cursor.moveToNext()) {
                                val _tmpKey = cursor.getString(idxId)
                                // When an id appears twice, the first list is kept, so each id
                                // maps to exactly one list that all rows with that id share.
                                if (_collectionRelation[_tmpKey] == null) _collectionRelation.put(
                                    _tmpKey,
                                    arrayListOf()
                                )
                            }
                            // Rewinds to the position before the first row. Without it, the second
                            // moveToNext loop would start past the end and the flow would emit an
                            // empty list.
                            cursor.moveToPosition(-1)
                            // Fills the registered lists in place. An id that has no events keeps
                            // its empty list.
                            fillEventsByAboId(_collectionRelation)

                            // The capacity equals the row count, because each row adds exactly one
                            // entry to the result.
                            val _result = ArrayList<JourneyAboDTO>(cursor.count).apply {
                                while (cursor.moveToNext()) {
                                    // A row is treated as absent only when every one of the
                                    // seventeen columns is null. A single non-null column is
                                    // enough to build a JourneyPushAbo from the row.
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
                                            // The journey column is converted first, because
                                            // JourneyPushAbo takes the journey in its constructor.
                                            // A null column reaches the converter as null.
                                            val _tmpJourney: Journey =
                                                AboConverters.journeyFromString(
                                                    if (cursor.isNull(idxJourney)) null else cursor.getString(idxJourney)
                                                )
                                            // The remaining columns are copied onto the new abo
                                            // inside apply. Each nullable column is turned into
                                            // Kotlin null before its converter sees it, so the
                                            // converters never read a cursor value directly.
                                            JourneyPushAbo(_tmpJourney).apply {
                                                id = cursor.getString(idxId)
                                                journeyDepartureLocation =
                                                    AboConverters.locationFromString(
                                                        if (cursor.isNull(idxDepartureLoc)) null
                                                        else cursor.getString(idxDepartureLoc)
                                                    )
                                                journeyArrivalLocation =
                                                    AboConverters.locationFromString(
                                                        if (cursor.isNull(idxArrivalLoc)) null
                                                        else cursor.getString(idxArrivalLoc)
                                                    )
                                                // Departure time, arrival time, end date and pause
                                                // limit are stored as long timestamps and turned
                                                // back into CalendarDate values by AboConverters.
                                                journeyDepartureTime =
                                                    AboConverters.calendarDateFromTimestamp(
                                                        if (cursor.isNull(idxDepartureTime)) null
                                                        else cursor.getLong(idxDepartureTime)
                                                    )
                                                journeyArrivalTime =
                                                    AboConverters.calendarDateFromTimestamp(
                                                        if (cursor.isNull(idxArrivalTime)) null
                                                        else cursor.getLong(idxArrivalTime)
                                                    )
                                                // Status, weekdays, monitor flags and channel ids
                                                // are stored as text and decoded by RoomConverters;
                                                // partDescription is copied as plain text.
                                                status = RoomConverters.statusFromString(
                                                    if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                                                )
                                                selectedWeekdays =
                                                    RoomConverters.weekdaysFromString(
                                                        if (cursor.isNull(idxSelectedWeekdays)) null
                                                        else cursor.getString(idxSelectedWeekdays)
                                                    )
                                                partDescription =
                                                    if (cursor.isNull(idxPartDescription)) null
                                                    else cursor.getString(idxPartDescription)
                                                monitorFlags = RoomConverters.stringListFromString(
                                                    if (cursor.isNull(idxMonitorFlags)) null
                                                    else cursor.getString(idxMonitorFlags)
                                                )
                                                endDate = AboConverters.calendarDateFromTimestamp(
                                                    if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                                                )
                                                subscribedChannelIds =
                                                    RoomConverters.stringListFromString(
                                                        if (cursor.isNull(idxSubscribedChannelIds)) null
                                                        else cursor.getString(idxSubscribedChannelIds)
                                                    )
                                                // Stored as an integer. Zero gives false and any
                                                // other value gives true, so for example 2 also
                                                // reads as true.
                                                noSound = cursor.getInt(idxNoSound) != 0
                                                pauseLimit =
                                                    AboConverters.calendarDateFromTimestamp(
                                                        if (cursor.isNull(idxPauseLimit)) null
                                                        else cursor.getLong(idxPauseLimit)
                                                    )
                                                // The three notify settings are read with getInt and
                                                // no null check, unlike the text and timestamp
                                                // columns above.
                                                notifyDepartureWithoutRTMin =
                                                    cursor.getInt(idxNotifyDepartureWithoutRTMin)
                                                notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                                                notifyInitialDelay =
                                                    cursor.getInt(idxNotifyInitialDelay)
                                            }
                                        }
                                    // Looks up the list filled for this row's id. The elvis
                                    // fallback supplies an empty list for an id the first pass did
                                    // not register.
                                    val _tmpEventCollection: ArrayList<PushEvent> =
                                        _collectionRelation[cursor.getString(idxId)] ?: arrayListOf()
                                    // Each result pairs the abo with the same list object that
                                    // fillEventsByAboId filled, not a copy of it.
                                    add(JourneyAboDTO(_abo!!, _tmpEventCollection))
                                }
                            }
                            // Success is marked only after every row has been built. If an
                            // exception is thrown earlier, endTransaction ends the transaction
                            // without committing.
                            database.setTransactionSuccessful()
                            _result
                        }
                    } finally {
                        // Runs on both the success path and the exception path, so the transaction
                        // opened above is always ended on this thread.
                        database.endTransaction()
                    }
                }

                // The query object is shared by every re-run of call(), so it can only go back to
                // Room's pool when the callable itself is finalized, not at the end of each
                // emission.
                fun finalize() {
                    _statement.release()
                }
            }
        )
    }

    /**
     * Emits all region abos ordered by id, each with its push events, and re-emits when region_abo
     * or push_event changes. Unlike the journey flow above, it keeps abos that have no events and
     * gives them empty lists.
     */
    override fun getRegionAboFlow(): Flow<List<RegionAboWithEvents>> {
        val _sql = "SELECT * FROM region_abo ORDER BY id"
        // Acquired once and shared by every emission of the flow, then released in finalize.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("push_event", "region_abo"),
            object : Callable<List<RegionAboWithEvents>> {
                override fun call(): List<RegionAboWithEvents> {
                    database.beginTransaction()
                    try {
                        // The transaction opened above covers both this query and the push_event
                        // query issued by fillEventsByAboId.
                        return query(database, _statement, true, null).use { cursor ->
                            val idxRegionId = getColumnIndexOrThrow(cursor, "regionId")
                            val idxId = getColumnIndexOrThrow(cursor, "id")
                            val idxRegionName = getColumnIndexOrThrow(cursor, "regionName")
                            val idxStatus = getColumnIndexOrThrow(cursor, "status")
                            val idxSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                            val idxPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
                            val idxMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
                            val idxEndDate = getColumnIndexOrThrow(cursor, "endDate")
                            val idxSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                            val idxNoSound = getColumnIndexOrThrow(cursor, "noSound")
                            val idxPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
                            val idxNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                            val idxNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                            val idxNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                            // Prefetch relation data
                            val _collectionRelation = ArrayMap<String, ArrayList<PushEvent>>()
                            // First pass: one empty list per distinct region abo id, registered
                            // before any event is read.
                            while (cursor.moveToNext()) {
                                val _tmpKey = cursor.getString(idxId)
                                if (_collectionRelation[_tmpKey] == null) _collectionRelation.put(
                                    _tmpKey,
                                    arrayListOf()
                                )
                            }
                            // Rewinds the cursor so the building loop below starts again at the
                            // first row.
                            cursor.moveToPosition(-1)
                            // Loads the events for all region ids collected in the first pass,
                            // putting each event into its abo's list.
                            fillEventsByAboId(_collectionRelation)

                            val _result = ArrayList<RegionAboWithEvents>(cursor.count).apply {
                                while (cursor.moveToNext()) {
                                    // Same all-null test as the journey flow, applied here to the
                                    // fourteen region_abo columns.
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
                                        // regionId is the constructor argument and is read with
                                        // getInt, without a null check.
                                        val _tmpRegionId: Int = cursor.getInt(idxRegionId)
                                        RegionPushAbo(_tmpRegionId).apply {
                                            id = cursor.getString(idxId)
                                            regionName = if (cursor.isNull(idxRegionName)) null
                                                else cursor.getString(idxRegionName)
                                            status = RoomConverters.statusFromString(
                                                if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                                            )
                                            selectedWeekdays = RoomConverters.weekdaysFromString(
                                                if (cursor.isNull(idxSelectedWeekdays)) null
                                                else cursor.getString(idxSelectedWeekdays)
                                            )
                                            partDescription = if (cursor.isNull(idxPartDescription)) null
                                                else cursor.getString(idxPartDescription)
                                            monitorFlags =
                                                RoomConverters.stringListFromString(
                                                    if (cursor.isNull(idxMonitorFlags)) null
                                                    else cursor.getString(idxMonitorFlags)
                                                )
                                            endDate = AboConverters.calendarDateFromTimestamp(
                                                if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                                            )
                                            subscribedChannelIds =
                                                RoomConverters.stringListFromString(
                                                    if (cursor.isNull(idxSubscribedChannelIds)) null
                                                    else cursor.getString(idxSubscribedChannelIds)
                                                )
                                            noSound = cursor.getInt(idxNoSound) != 0
                                            pauseLimit = AboConverters.calendarDateFromTimestamp(
                                                if (cursor.isNull(idxPauseLimit)) null else cursor.getLong(idxPauseLimit)
                                            )
                                            notifyDepartureWithoutRTMin =
                                                cursor.getInt(idxNotifyDepartureWithoutRTMin)
                                            notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                                            notifyInitialDelay = cursor.getInt(idxNotifyInitialDelay)
                                        }
                                    }
                                    // Takes the list filled for this id, or an empty list when the
                                    // id is missing from the map.
                                    val _tmpEventCollection: ArrayList<PushEvent> =
                                        _collectionRelation[cursor.getString(idxId)] ?: arrayListOf()
                                    add(RegionAboWithEvents(_abo!!, _tmpEventCollection))
                                }
                            }
                            // The transaction is marked successful only after the whole list has
                            // been built.
                            database.setTransactionSuccessful()
                            _result
                        }
                    } finally {
                        database.endTransaction()
                    }
                }

                // Released only when the callable is finalized, because every invalidation re-runs
                // call() with this same query object.
                fun finalize() {
                    _statement.release()
                }
            }
        )
    }

    /**
     * Blocking lookup of a single region abo by id, without its push events. Returns null when no
     * row matches. It opens no transaction of its own, so findAboById can call it as the last
     * lookup inside its own transaction.
     */
    fun getRegionAbo(regionId: String?): RegionPushAbo? {
        // id IS ? compares null-safely, so a null argument finds a row whose id is null instead of
        // matching nothing.
        val _sql = "SELECT * FROM region_abo WHERE id IS ? LIMIT 1"
        // A null regionId is bound as SQL NULL. Any other value is bound as text in slot 1.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1).apply {
            if (regionId == null) bindNull(1) else bindString(1, regionId)
        }
        // Room throws here if the thread carries a suspending transaction's context without
        // holding an open transaction. In that state a blocking read must not run.
        database.assertNotSuspendingTransaction()
        try {
            // The false flag reads straight from the live cursor without asking Room to copy it.
            // use closes the cursor, and the finally block below releases the query object.
            query(database, _statement, false, null).use { cursor ->
                val idxRegionId = getColumnIndexOrThrow(cursor, "regionId")
                val idxId = getColumnIndexOrThrow(cursor, "id")
                val idxRegionName = getColumnIndexOrThrow(cursor, "regionName")
                val idxStatus = getColumnIndexOrThrow(cursor, "status")
                val idxSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val idxPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
                val idxMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
                val idxEndDate = getColumnIndexOrThrow(cursor, "endDate")
                val idxSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val idxNoSound = getColumnIndexOrThrow(cursor, "noSound")
                val idxPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
                val idxNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
                val idxNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val idxNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")

                // moveToFirst returns false on an empty result, which gives null. Unlike the list
                // flows, no all-null check is made before building the abo.
                return if (cursor.moveToFirst()) RegionPushAbo(cursor.getInt(idxRegionId)).apply {
                    id = cursor.getString(idxId)
                    this.regionName = if (cursor.isNull(idxRegionName)) null else cursor.getString(idxRegionName)
                    status = RoomConverters.statusFromString(
                        if (cursor.isNull(idxStatus)) null else cursor.getString(idxStatus)
                    )
                    selectedWeekdays = RoomConverters.weekdaysFromString(
                        if (cursor.isNull(idxSelectedWeekdays)) null else cursor.getString(idxSelectedWeekdays)
                    )
                    partDescription = if (cursor.isNull(idxPartDescription)) null else cursor.getString(idxPartDescription)
                    monitorFlags = RoomConverters.stringListFromString(
                        if (cursor.isNull(idxMonitorFlags)) null else cursor.getString(idxMonitorFlags)
                    )
                    endDate = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(idxEndDate)) null else cursor.getLong(idxEndDate)
                    )
                    subscribedChannelIds = RoomConverters.stringListFromString(
                        if (cursor.isNull(idxSubscribedChannelIds)) null else cursor.getString(idxSubscribedChannelIds)
                    )
                    noSound = cursor.getInt(idxNoSound) != 0
                    pauseLimit = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(idxPauseLimit)) null else cursor.getLong(idxPauseLimit)
                    )
                    notifyDepartureWithoutRTMin = cursor.getInt(idxNotifyDepartureWithoutRTMin)
                    notifyLeadTime = cursor.getInt(idxNotifyLeadTime)
                    notifyInitialDelay = cursor.getInt(idxNotifyInitialDelay)
                } else null
            }
        } finally {
            _statement.release()
        }
    }



    // ---- section (was app/talnolor/AppDatabase2.kt)
    val db: RoomDatabase get() = database
    val removeJourneyAboStatement = DeleteJourneyAboStatement(database)
    val removeRegionAboStatement = DeleteRegionAboStatement(database)
    val removeIntervalAboStatement = DeleteIntervalAboStatement(database)
    // This is one section of the AppDatabase2 class, which implements the push abo
    // repository over Room. It holds the queries that read journey abos with their
    // push events, the existence checks, and the inserts of the different abo kinds.
    // Members used here but declared in other sections:
    //   fun fillEventsByAboId(map: ArrayMap<String, ArrayList<PushEvent>>)
    //   suspend fun insertRegionAbo(abo: RegionPushAbo)

    override fun getAllJourneyAbos(): Flow<List<JourneyAboDTO>> {
        // Backs getAllJourneyAbos: all journey abos ordered by id with their push events,
        // re-emitted whenever journey_abo or push_event changes. Unlike getJourneyAboFlow, abos
        // without events are kept and get an empty list.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo ORDER BY id", 0)
        // createFlow re-runs this callable for each invalidation of the two listed tables. Every
        // run reuses the same query object.
        return CoroutinesRoom.createFlow(db, true, arrayOf("push_event", "journey_abo"), object : Callable<List<JourneyAboDTO>> {
            override fun call(): List<JourneyAboDTO> {
                // One transaction covers the abo query and the event query that fillEventsByAboId
                // issues.
                db.beginTransaction()
                try {
                    // The cursor is closed in the inner finally block, before the outer finally
                    // ends the transaction.
                    val cursor = query(db, query, true, null)
                    try {
                        // Column positions are resolved by name once; a missing column throws at
                        // this point.
                        val journeyColumn = getColumnIndexOrThrow(cursor, "journey")
                        val idColumn = getColumnIndexOrThrow(cursor, "id")
                        val departureLocationColumn = getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                        val arrivalLocationColumn = getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                        val departureTimeColumn = getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                        val arrivalTimeColumn = getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                        val statusColumn = getColumnIndexOrThrow(cursor, "status")
                        val selectedWeekdaysColumn = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val partDescriptionColumn = getColumnIndexOrThrow(cursor, "partDescription")
                        val monitorFlagsColumn = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val endDateColumn = getColumnIndexOrThrow(cursor, "endDate")
                        val subscribedChannelIdsColumn = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val noSoundColumn = getColumnIndexOrThrow(cursor, "noSound")
                        val pauseLimitColumn = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val notifyDepartureWithoutRTMinColumn = getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val notifyLeadTimeColumn = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val notifyInitialDelayColumn = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so the push events can be loaded for all of them at once
                        val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                        // First pass: registers each distinct abo id with an empty list before any
                        // event is read.
                        while (cursor.moveToNext()) {
                            val aboId = cursor.getString(idColumn)
                            if (eventsByAboId[aboId] == null) {
                                eventsByAboId.put(aboId, ArrayList())
                            }
                        }
                        // Without this rewind, the building loop would find the cursor already
                        // past its last row and return an empty list.
                        cursor.moveToPosition(-1)
                        // One batched push_event query, split only when there are more than 999
                        // ids, replaces a separate query per abo.
                        fillEventsByAboId(eventsByAboId)
                        // Pre-sized to the row count, since each row adds exactly one result.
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
                                // abo stays null only when all seventeen columns of the row are
                                // null.
                                abo = null
                            } else {
                                val journeyString: String?
                                if (cursor.isNull(journeyColumn)) {
                                    journeyString = null
                                } else {
                                    journeyString = cursor.getString(journeyColumn)
                                }
                                // The journey has to exist before the abo does, because
                                // JourneyPushAbo takes it as its constructor argument. Every other
                                // column is assigned after construction.
                                val journey = AboConverters.journeyFromString(journeyString)
                                abo = JourneyPushAbo(journey)
                                abo.id = cursor.getString(idColumn)
                                abo.journeyDepartureLocation = AboConverters.locationFromString(
                                    if (cursor.isNull(departureLocationColumn)) null else cursor.getString(departureLocationColumn))
                                abo.journeyArrivalLocation = AboConverters.locationFromString(
                                    if (cursor.isNull(arrivalLocationColumn)) null else cursor.getString(arrivalLocationColumn))
                                abo.journeyDepartureTime = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(departureTimeColumn)) null else cursor.getLong(departureTimeColumn))
                                abo.journeyArrivalTime = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(arrivalTimeColumn)) null else cursor.getLong(arrivalTimeColumn))
                                abo.status = RoomConverters.statusFromString(
                                    if (cursor.isNull(statusColumn)) null else cursor.getString(statusColumn))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                                    if (cursor.isNull(selectedWeekdaysColumn)) null else cursor.getString(selectedWeekdaysColumn))
                                abo.partDescription = 
                                    if (cursor.isNull(partDescriptionColumn)) null else cursor.getString(partDescriptionColumn)
                                abo.monitorFlags = RoomConverters.stringListFromString(
                                    if (cursor.isNull(monitorFlagsColumn)) null else cursor.getString(monitorFlagsColumn))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(endDateColumn)) null else cursor.getLong(endDateColumn))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(
                                    if (cursor.isNull(subscribedChannelIdsColumn)) null else cursor.getString(subscribedChannelIdsColumn))
                                // Any non-zero stored integer means noSound is true.
                                abo.noSound = cursor.getInt(noSoundColumn) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(pauseLimitColumn)) null else cursor.getLong(pauseLimitColumn))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinColumn)
                                abo.notifyLeadTime = cursor.getInt(notifyLeadTimeColumn)
                                abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayColumn)
                            }
                            // An id that fillEventsByAboId did not fill falls back to a new empty
                            // list.
                            var events = eventsByAboId[cursor.getString(idColumn)]
                            if (events == null) {
                                events = ArrayList()
                            }
                            result.add(JourneyAboDTO(abo!!, events))
                        }
                        // The read transaction is marked successful only once every row has been
                        // converted.
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }

            // The query is shared across emissions, so it is released only when the callable is
            // finalized.
            fun finalize() {
                query.release()
            }
        })
    }

    /**
     * True when journey_abo holds at least one row. It is called by hasAnyAbos, which checks the
     * four tables in turn.
     */
    fun hasJourneyAbos(): Boolean {
        var exists = false
        // SELECT EXISTS always returns one row with one column, holding 1 or 0. LIMIT 1 stops the
        // inner scan at the first row found.
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo LIMIT 1)", 0)
        db.assertNotSuspendingTransaction()
        val cursor = query(db, query, false, null)
        try {
            // The result is read from column 0 of the first row. An empty cursor would also give
            // false.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true
            }
        } finally {
            // The cursor is closed and the query object is released even when reading throws.
            cursor.close()
            query.release()
        }
        return exists
    }

    /**
     * Dispatches on the runtime type of the subscription: the first matching is-branch picks the
     * insert method. Any other MonitorSubscription throws IllegalArgumentException before anything
     * is written.
     */
    override suspend fun saveAbo(subscription: MonitorSubscription) {
        when (subscription) {
            is ConnectionPushAbo -> insertConnectionAbo(subscription)
            is IntervalPushAbo -> insertIntervalAbo(subscription)
            is JourneyPushAbo -> insertJourneyAbo(subscription)
            is RegionPushAbo -> insertRegionAbo(subscription)
            else -> throw IllegalArgumentException("Unsupported PushAbo type")
        }
    }

    /**
     * True when region_abo holds at least one row. It is the last check in hasAnyAbos.
     */
    fun hasRegionAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo LIMIT 1)", 0)
        db.assertNotSuspendingTransaction()
        val cursor = query(db, query, false, null)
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

    /**
     * True when push_event holds at least one row, whether or not it has been read.
     * hasPendingEvents answers the narrower unread question.
     */
    override fun hasPushEvents(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM push_event LIMIT 1)", 0)
        db.assertNotSuspendingTransaction()
        val cursor = query(db, query, false, null)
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

    /**
     * Suspends until the connection abo has been written. Passing true makes
     * CoroutinesRoom.execute run the block on Room's transaction dispatcher, and the inner
     * begin/end pair commits only when the adapter's insert returns normally.
     */
    suspend fun insertConnectionAbo(abo: ConnectionPushAbo) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                connectionAboInsertAdapter.insert(abo)
                db.setTransactionSuccessful()
                // Unit is the callable's result, so callers receive nothing back from the insert.
                Unit
            } finally {
                db.endTransaction()
            }
        })
    }

    /**
     * Runs EntityInsertCallable, given this DAO and the event list, on Room's transaction
     * dispatcher and suspends until it finishes. The callable decides how the list is written.
     */
    override suspend fun insertPushEvents(list: List<PushEvent>) {
        CoroutinesRoom.execute(db, true, EntityInsertCallable(this, list))
    }

    /**
     * Suspending insert of an interval abo through intervalAboInsertAdapter, committed only if the
     * insert returns normally. saveAbo routes IntervalPushAbo here.
     */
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

    /**
     * Flow of the journey abo with this id, paired with its push events, or null while no such row
     * exists. It re-emits on every change to journey_abo or push_event, so a later insert turns a
     * null emission into a value.
     */
    override fun getJourneyAboById(id: String?): Flow<JourneyAboDTO?> {
        // The id is bound once, here. Every later emission re-runs the query with this same bound
        // value.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
        // A null id is bound as SQL NULL, and id IS NULL then matches a row whose id is null.
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        return CoroutinesRoom.createFlow(db, true, arrayOf("push_event", "journey_abo"), object : Callable<JourneyAboDTO?> {
            override fun call(): JourneyAboDTO? {
                db.beginTransaction()
                try {
                    // The cursor is opened inside the transaction and closed in the inner finally,
                    // before the transaction ends.
                    val cursor = query(db, query, true, null)
                    try {
                        val journeyColumn = getColumnIndexOrThrow(cursor, "journey")
                        val idColumn = getColumnIndexOrThrow(cursor, "id")
                        val departureLocationColumn = getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
                        val arrivalLocationColumn = getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
                        val departureTimeColumn = getColumnIndexOrThrow(cursor, "journeyDepartureTime")
                        val arrivalTimeColumn = getColumnIndexOrThrow(cursor, "journeyArrivalTime")
                        val statusColumn = getColumnIndexOrThrow(cursor, "status")
                        val selectedWeekdaysColumn = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val partDescriptionColumn = getColumnIndexOrThrow(cursor, "partDescription")
                        val monitorFlagsColumn = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val endDateColumn = getColumnIndexOrThrow(cursor, "endDate")
                        val subscribedChannelIdsColumn = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val noSoundColumn = getColumnIndexOrThrow(cursor, "noSound")
                        val pauseLimitColumn = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val notifyDepartureWithoutRTMinColumn = getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val notifyLeadTimeColumn = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val notifyInitialDelayColumn = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so the push events can be loaded for all of them at once
                        val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                        // The same id-collecting pass as the list flows. With LIMIT 1 it registers
                        // at most one id, so fillEventsByAboId runs a single query for that id.
                        while (cursor.moveToNext()) {
                            val aboId = cursor.getString(idColumn)
                            if (eventsByAboId[aboId] == null) {
                                eventsByAboId.put(aboId, ArrayList())
                            }
                        }
                        // Rewinds the cursor. The moveToFirst below would also reposition it; the
                        // rewind keeps the same steps as the list flows.
                        cursor.moveToPosition(-1)
                        fillEventsByAboId(eventsByAboId)
                        // A failing moveToFirst means no row has this id, and the flow then emits
                        // null.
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
                                // Only a row with every column null is treated as missing.
                                abo = null
                            } else {
                                // The journey is converted before construction because
                                // JourneyPushAbo takes it as its constructor argument.
                                val journey = AboConverters.journeyFromString(
                                    if (cursor.isNull(journeyColumn)) null else cursor.getString(journeyColumn))
                                abo = JourneyPushAbo(journey)
                                abo.id = cursor.getString(idColumn)
                                abo.journeyDepartureLocation = AboConverters.locationFromString(
                                    if (cursor.isNull(departureLocationColumn)) null else cursor.getString(departureLocationColumn))
                                abo.journeyArrivalLocation = AboConverters.locationFromString(
                                    if (cursor.isNull(arrivalLocationColumn)) null else cursor.getString(arrivalLocationColumn))
                                abo.journeyDepartureTime = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(departureTimeColumn)) null else cursor.getLong(departureTimeColumn))
                                abo.journeyArrivalTime = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(arrivalTimeColumn)) null else cursor.getLong(arrivalTimeColumn))
                                abo.status = RoomConverters.statusFromString(
                                    if (cursor.isNull(statusColumn)) null else cursor.getString(statusColumn))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                                    if (cursor.isNull(selectedWeekdaysColumn)) null else cursor.getString(selectedWeekdaysColumn))
                                abo.partDescription = 
                                    if (cursor.isNull(partDescriptionColumn)) null else cursor.getString(partDescriptionColumn)
                                abo.monitorFlags = RoomConverters.stringListFromString(
                                    if (cursor.isNull(monitorFlagsColumn)) null else cursor.getString(monitorFlagsColumn))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(endDateColumn)) null else cursor.getLong(endDateColumn))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(
                                    if (cursor.isNull(subscribedChannelIdsColumn)) null else cursor.getString(subscribedChannelIdsColumn))
                                abo.noSound = cursor.getInt(noSoundColumn) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                                    if (cursor.isNull(pauseLimitColumn)) null else cursor.getLong(pauseLimitColumn))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinColumn)
                                abo.notifyLeadTime = cursor.getInt(notifyLeadTimeColumn)
                                abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayColumn)
                            }
                            // The stored list is used when the map has one for this id. Otherwise
                            // a new empty list is used.
                            val storedEvents = eventsByAboId[cursor.getString(idColumn)]
                            val events = if (storedEvents == null) ArrayList() else storedEvents
                            result = JourneyAboDTO(abo!!, events)
                        } else {
                            result = null
                        }
                        // Success is marked after the single result is built, or after deciding on
                        // null.
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }

            // Released with the callable, because every re-run of the flow reuses the bound query.
            fun finalize() {
                query.release()
            }
        })
    }

    /**
     * Suspending insert of a journey abo through journeyAboInsertAdapter, inside a transaction
     * that commits only if the insert returns normally. saveAbo routes JourneyPushAbo here.
     */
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

    // ---- section (was haf/AppDatabase2.kt)
    @JvmField
    val converters = AboConverters()
    /**
     * The insertion adapters and shared statements are built once per DAO over the same database.
     * A shared statement hands out its compiled statement through acquire and takes it back
     * through release; the methods below call release in finally blocks so a failed update still
     * returns it.
     */
    @JvmField
    val connectionAboInsertAdapter = ConnectionAboInsertionAdapter(database)
    @JvmField
    val intervalAboInsertAdapter = IntervalAboInsertionAdapter(database)
    @JvmField
    val pushEventInsertAdapter = PushEventInsertionAdapter(database)
    @JvmField
    val journeyAboInsertAdapter = JourneyAboInsertionAdapter(this, database)
    @JvmField
    val regionAboInsertAdapter = RegionAboInsertionAdapter(database)
    @JvmField
    val connectionAboUpdateAdapter = ConnectionAboInsertionAdapter(database)
    @JvmField
    val intervalAboUpdateAdapter = IntervalAboInsertionAdapter(database)
    @JvmField
    val journeyAboUpdateAdapter = JourneyAboInsertionAdapter(this, database)
    @JvmField
    val regionAboUpdateAdapter = RegionAboInsertionAdapter(database)
    @JvmField
    val deleteConnectionAboStatement = DeleteConnectionAboStatement(database)
    @JvmField
    val deleteIntervalAboStatement = DeleteIntervalAboStatement(database)
    @JvmField
    val deleteJourneyAboStatement = DeleteJourneyAboStatement(database)
    @JvmField
    val deleteRegionAboStatement = DeleteRegionAboStatement(database)
    @JvmField
    val deleteEventsStatement = DeleteEventsForAboStatement(database)
    @JvmField
    val updateConnectionAboStatusStatement = UpdateConnectionAboStatusStatement(database)
    @JvmField
    val updateIntervalAboStatusStatement = UpdateIntervalAboStatusStatement(database)
    @JvmField
    val updateJourneyAboStatusStatement = UpdateJourneyAboStatusStatement(database)
    @JvmField
    val updateRegionAboStatusStatement = UpdateRegionAboStatusStatement(database)
    @JvmField
    val updateConnectionAboPauseStatement = UpdateConnectionAboPauseStatement(database)
    /**
     * Used by setPauseLimit for interval abos, with the pause limit timestamp in slot 1 and the id
     * in slot 2.
     */
    @JvmField
    val updateIntervalAboPauseStatement = IntervalAboUpdateStatement(database)
    /**
     * Used by updateStringListById, with the serialised list in slot 1 and the id in slot 2.
     */
    @JvmField
    val updateStringListStatement = UpdateSubscribedChannelsStatement(database)
    @JvmField
    val updateJourneyAboPauseStatement = UpdateJourneyAboPauseStatement(database)
    @JvmField
    val updateRegionAboPauseStatement = UpdateRegionAboPauseStatement(database)
    @JvmField
    val deleteAllAbosStatement = ClearConnectionAbosStatement(database)
    @JvmField
    val deleteAllEventsStatement = ClearEventsStatement(database)
    @JvmField
    val deleteOldEventsStatement = DeleteOldEventsStatement(database)
    @JvmField
    val updateChecksumStatement = UpdateChecksumStatement(database)

    /**
     * Blocking read of every push event whose aboId matches, without ORDER BY, so the rows come
     * back in the order SQLite returns them. A null aboId selects the events whose aboId is null.
     */
    override fun getEventsByAboId(aboId: String?): ArrayList<PushEvent> {
        // Each call acquires its own query object, and the finally block releases it together with
        // the cursor.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId IS ?", 1)
        var _argIndex = 1
        if (aboId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, aboId)
        }
        database.assertNotSuspendingTransaction()
        // The false flag reads from the cursor directly; this method opens no transaction of its
        // own.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfAboId: Int = getColumnIndexOrThrow(_cursor, "aboId")
            val _cursorIndexOfReceived: Int = getColumnIndexOrThrow(_cursor, "received")
            val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
            // Pre-sized to the cursor's row count, because each row becomes exactly one PushEvent.
            val _result: ArrayList<PushEvent> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _tmpAboId: String?
                if (_cursor.isNull(_cursorIndexOfAboId)) {
                    _tmpAboId = null
                } else {
                    _tmpAboId = _cursor.getString(_cursorIndexOfAboId)
                }
                val _tmpReceived: Long?
                if (_cursor.isNull(_cursorIndexOfReceived)) {
                    _tmpReceived = null
                } else {
                    _tmpReceived = _cursor.getLong(_cursorIndexOfReceived)
                }
                val _tmpMessage: String?
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
                }
                // The constructor takes aboId, the received time converted from its stored long,
                // and message. id and timestamp are set on the event after it is built.
                val _item = PushEvent(_tmpAboId!!, AboConverters.calendarDateFromTimestamp(_tmpReceived), _tmpMessage!!)
                // The integer row id is copied onto the event after construction.
                _item.id = _cursor.getInt(_cursorIndexOfId)
                val _tmpTimestamp: Long?
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                }
                // A null timestamp column reaches the converter as null.
                _item.timestamp = AboConverters.calendarDateFromTimestamp(_tmpTimestamp)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the query released on every path out of the try block,
            // including a throw from a converter.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Replaces the stored channel-id list of the row with this id through
     * updateStringListStatement. The list is serialised by RoomConverters into one string. The
     * work runs as a suspending call on Room's transaction dispatcher.
     */
    suspend fun updateStringListById(id: String?, values: List<String>?) {
        // true sends the callable to Room's transaction dispatcher, and the suspend function
        // returns only after the update has run.
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                // Acquired before binding. It is handed back in the finally block below, after the
                // transaction has ended.
                val _stmt: SupportSQLiteStatement = updateStringListStatement.acquire()
                var _argIndex = 1
                // A null serialised list is bound as SQL NULL in slot 1, the value column.
                val _tmp: String? = RoomConverters.stringListToString(values)
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, _tmp)
                }
                // Slot 2 holds the id, so the statement's SQL must list the new value before the
                // id condition.
                _argIndex = 2
                if (id == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, id)
                }
                // Only executeUpdateDelete runs inside the transaction; binding the arguments
                // needs none.
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    // Released after endTransaction, inside finally, so the statement goes back to
                    // its holder even when the update throws.
                    updateStringListStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Lookup order is connection, then interval, then journey, then region, and the elvis chain
     * stops at the first non-null result. An id stored as a region abo therefore costs four
     * queries, while one stored as a connection abo costs one. The four lookups share one
     * transaction, and null is returned when no table has the id.
     */
    override fun findAboById(id: String): MonitorSubscription? {
        database.beginTransaction()
        try {
            // Each abo table is tried in turn until one holds the id
            return (getConnectionAbo(id) ?: getIntervalAbo(id) ?: findJourneyAbo(id)
                ?: getRegionAbo(id)).also { database.setTransactionSuccessful() }
        } finally {
            // Ends the transaction on every path. If one of the lookups throws, success was never
            // marked.
            database.endTransaction()
        }
    }

    /**
     * Flow of one region abo with its push events, or null while no region_abo row has this id. It
     * re-emits when region_abo or push_event changes.
     */
    override fun findRegionAboFlow(id: String?): Flow<RegionAboWithEvents?> {
        // The id is bound once; every emission reuses the bound query object, which finalize
        // releases.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE id IS ? LIMIT 1", 1)
        var _argIndex = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        // Both tables are watched, so a new event for this abo also causes a fresh emission.
        return CoroutinesRoom.createFlow(database, true, arrayOf<String>("push_event", "region_abo"), object :
            Callable<RegionAboWithEvents?> {
            @Throws(Exception::class)
            override fun call(): RegionAboWithEvents? {
                // The transaction keeps the abo query and the event query from fillEventsByAboId
                // together.
                database.beginTransaction()
                try {
                    // The cursor is closed in the inner finally block, before the transaction
                    // ends.
                    val _cursor: Cursor = query(database, _statement, true, null)
                    try {
                        val _cursorIndexOfRegionId: Int =
                            getColumnIndexOrThrow(_cursor, "regionId")
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfRegionName: Int =
                            getColumnIndexOrThrow(_cursor, "regionName")
                        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                        val _cursorIndexOfSelectedWeekdays: Int =
                            getColumnIndexOrThrow(_cursor, "selectedWeekdays")
                        val _cursorIndexOfPartDescription: Int =
                            getColumnIndexOrThrow(_cursor, "partDescription")
                        val _cursorIndexOfMonitorFlags: Int =
                            getColumnIndexOrThrow(_cursor, "monitorFlags")
                        val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
                        val _cursorIndexOfSubscribedChannelIds: Int =
                            getColumnIndexOrThrow(_cursor, "subscribedChannelIds")
                        val _cursorIndexOfNoSound: Int = getColumnIndexOrThrow(_cursor, "noSound")
                        val _cursorIndexOfPauseLimit: Int =
                            getColumnIndexOrThrow(_cursor, "pauseLimit")
                        val _cursorIndexOfNotifyDepartureWithoutRTMin: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyDepartureWithoutRTMin"
                        )
                        val _cursorIndexOfNotifyLeadTime: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyLeadTime"
                        )
                        val _cursorIndexOfNotifyInitialDelay: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyInitialDelay"
                        )
                        // Collect all abo ids first so their events can be loaded in one pass
                        val _collectionEvents: ArrayMap<String, ArrayList<PushEvent>> =
                            ArrayMap<String, ArrayList<PushEvent>>()
                        // Registers the id of the single possible row, so fillEventsByAboId can
                        // load its events.
                        while (_cursor.moveToNext()) {
                            val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
                            if (_collectionEvents.get(_tmpKey) == null) {
                                _collectionEvents.put(_tmpKey, ArrayList())
                            }
                        }
                        // Rewinds after the id-collecting pass.
                        _cursor.moveToPosition(-1)
                        // A single push_event query, because at most one id was registered.
                        fillEventsByAboId(_collectionEvents)
                        // Stays null when moveToFirst finds no row.
                        val _result: RegionAboWithEvents?
                        if (_cursor.moveToFirst()) {
                            val _tmpAbo: RegionPushAbo?
                            val _tmp: Int?
                            if (_cursor.isNull(_cursorIndexOfRegionId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(
                                    _cursorIndexOfRegionName
                                ) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(
                                    _cursorIndexOfSelectedWeekdays
                                ) && _cursor.isNull(_cursorIndexOfPartDescription) && _cursor.isNull(
                                    _cursorIndexOfMonitorFlags
                                ) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(
                                    _cursorIndexOfSubscribedChannelIds
                                ) && _cursor.isNull(
                                    _cursorIndexOfNoSound
                                ) && _cursor.isNull(_cursorIndexOfPauseLimit) && _cursor.isNull(
                                    _cursorIndexOfNotifyDepartureWithoutRTMin
                                ) && _cursor.isNull(_cursorIndexOfNotifyLeadTime) && _cursor.isNull(
                                    _cursorIndexOfNotifyInitialDelay
                                )
                            ) {
                                // Only a row with every column null yields no abo.
                                _tmpAbo = null
                            } else {
                                val _tmpRegionId: Int
                                // regionId is read with getInt, with no null check, and is passed
                                // to the constructor.
                                _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId)
                                // Every other column is assigned after construction, each one
                                // converted from a possibly-null value.
                                _tmpAbo = RegionPushAbo(_tmpRegionId)
                                val _tmpId: String?
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfId)
                                }
                                _tmpAbo.id = _tmpId!!
                                val _tmpRegionName: String?
                                if (_cursor.isNull(_cursorIndexOfRegionName)) {
                                    _tmpRegionName = null
                                } else {
                                    _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName)
                                }
                                _tmpAbo.regionName = _tmpRegionName
                                val _tmpStatus: String?
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                                }
                                // Status text is decoded by RoomConverters. A null column reaches
                                // the converter as null.
                                _tmpAbo.status = RoomConverters.statusFromString(_tmpStatus)
                                val _tmpSelectedWeekdays: String?
                                if (_cursor.isNull(_cursorIndexOfSelectedWeekdays)) {
                                    _tmpSelectedWeekdays = null
                                } else {
                                    _tmpSelectedWeekdays = _cursor.getString(_cursorIndexOfSelectedWeekdays)
                                }
                                _tmpAbo.selectedWeekdays = RoomConverters.weekdaysFromString(_tmpSelectedWeekdays)
                                val _tmpPartDescription: String?
                                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                                    _tmpPartDescription = null
                                } else {
                                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription)
                                }
                                _tmpAbo.partDescription = _tmpPartDescription
                                val _tmpMonitorFlags: String?
                                if (_cursor.isNull(_cursorIndexOfMonitorFlags)) {
                                    _tmpMonitorFlags = null
                                } else {
                                    _tmpMonitorFlags = _cursor.getString(_cursorIndexOfMonitorFlags)
                                }
                                _tmpAbo.monitorFlags = RoomConverters.stringListFromString(_tmpMonitorFlags)
                                val _tmpEndDate: Long?
                                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                                    _tmpEndDate = null
                                } else {
                                    _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate)
                                }
                                // The end date is stored as a long timestamp and converted back
                                // into a CalendarDate.
                                _tmpAbo.endDate = AboConverters.calendarDateFromTimestamp(_tmpEndDate)
                                val _tmpSubscribedChannelIds: String?
                                if (_cursor.isNull(_cursorIndexOfSubscribedChannelIds)) {
                                    _tmpSubscribedChannelIds = null
                                } else {
                                    _tmpSubscribedChannelIds = _cursor.getString(_cursorIndexOfSubscribedChannelIds)
                                }
                                _tmpAbo.subscribedChannelIds = RoomConverters.stringListFromString(_tmpSubscribedChannelIds)
                                val _tmpNoSound: Boolean
                                // _tmp holds the raw integer, and noSound becomes true for any
                                // non-zero value.
                                _tmp = _cursor.getInt(_cursorIndexOfNoSound)
                                _tmpNoSound = _tmp != 0
                                _tmpAbo.noSound = _tmpNoSound
                                val _tmpPauseLimit: Long?
                                if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                                    _tmpPauseLimit = null
                                } else {
                                    _tmpPauseLimit = _cursor.getLong(_cursorIndexOfPauseLimit)
                                }
                                _tmpAbo.pauseLimit = AboConverters.calendarDateFromTimestamp(_tmpPauseLimit)
                                val _tmpNotifyDepartureWithoutRTMin: Int
                                _tmpNotifyDepartureWithoutRTMin =
                                    _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin)
                                _tmpAbo.notifyDepartureWithoutRTMin = _tmpNotifyDepartureWithoutRTMin
                                val _tmpNotifyLeadTime: Int
                                _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime)
                                _tmpAbo.notifyLeadTime = _tmpNotifyLeadTime
                                val _tmpNotifyInitialDelay: Int
                                _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay)
                                _tmpAbo.notifyInitialDelay = _tmpNotifyInitialDelay
                            }
                            val _tmpEventsCollection: ArrayList<PushEvent>?
                            val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
                            // Looks up the list filled for this id in the map.
                            _tmpEventsCollection = _collectionEvents.get(_tmpKey_1)
                            val _tmpEvents: ArrayList<PushEvent>
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection
                            } else {
                                _tmpEvents = ArrayList()
                            }
                            // The abo is paired with the list from the map, or with an empty list
                            // when the id was not registered.
                            _result = RegionAboWithEvents(_tmpAbo!!, _tmpEvents)
                        } else {
                            _result = null
                        }
                        // Success is marked once the single result, or null, has been decided.
                        database.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // Releases the bound query when the callable is finalized, since all emissions share
            // it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Suspending read of the journey abos whose subscribedChannelIds text matches channelId as a
     * LIKE pattern. The argument is bound exactly as given, so any % or _ wildcards must come from
     * the caller. A null pattern makes LIKE evaluate to NULL, which matches no row.
     */
    override suspend fun findJourneyAbosByChannel(channelId: String?): List<JourneyPushAbo> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM journey_abo WHERE subscribedChannelIds LIKE ?",
            1
        )
        var _argIndex = 1
        if (channelId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, channelId)
        }
        // Cancelling the calling coroutine cancels this signal, which lets the running query be
        // aborted.
        val _cancellationSignal = createCancellationSignal()
        // false runs the read outside a transaction. JourneyAbosByChannelCallable, given this DAO
        // and the bound query, turns the rows into the result list.
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            JourneyAbosByChannelCallable(this, _statement)
        )
    }

    /**
     * Flow of one connection abo with its push events, or null while no connection_abo row has
     * this id. It re-emits when connection_abo or push_event changes.
     */
    override fun findConnectionAboFlow(id: String?): Flow<ConnectionAboWithEvents?> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
        var _argIndex = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        // Both tables are watched, because the emitted value combines the abo row with its events.
        return CoroutinesRoom.createFlow(database, true, arrayOf<String>("push_event", "connection_abo"), object :
            Callable<ConnectionAboWithEvents?> {
            @Throws(Exception::class)
            override fun call(): ConnectionAboWithEvents? {
                // The transaction covers the abo query and the event query issued by
                // fillEventsByAboId.
                database.beginTransaction()
                try {
                    val _cursor: Cursor = query(database, _statement, true, null)
                    try {
                        val _cursorIndexOfConnection: Int =
                            getColumnIndexOrThrow(_cursor, "connection")
                        val _cursorIndexOfReqParams: Int =
                            getColumnIndexOrThrow(_cursor, "reqParams")
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        // Connection abos add a connection, request parameters, two checksum
                        // columns and a navigation flag to the columns the other abo kinds share.
                        val _cursorIndexOfChecksum: Int =
                            getColumnIndexOrThrow(_cursor, "checksum")
                        val _cursorIndexOfChecksumAnyDay: Int =
                            getColumnIndexOrThrow(_cursor, "checksumAnyDay")
                        val _cursorIndexOfIsNavigationAbo: Int = getColumnIndexOrThrow(
                            _cursor,
                            "isNavigationAbo"
                        )
                        val _cursorIndexOfStatus: Int =
                            getColumnIndexOrThrow(_cursor, "status")
                        val _cursorIndexOfSelectedWeekdays: Int = getColumnIndexOrThrow(
                            _cursor,
                            "selectedWeekdays"
                        )
                        val _cursorIndexOfPartDescription: Int =
                            getColumnIndexOrThrow(_cursor, "partDescription")
                        val _cursorIndexOfMonitorFlags: Int =
                            getColumnIndexOrThrow(_cursor, "monitorFlags")
                        val _cursorIndexOfEndDate: Int =
                            getColumnIndexOrThrow(_cursor, "endDate")
                        val _cursorIndexOfSubscribedChannelIds: Int = getColumnIndexOrThrow(
                            _cursor,
                            "subscribedChannelIds"
                        )
                        val _cursorIndexOfNoSound: Int =
                            getColumnIndexOrThrow(_cursor, "noSound")
                        val _cursorIndexOfPauseLimit: Int =
                            getColumnIndexOrThrow(_cursor, "pauseLimit")
                        val _cursorIndexOfNotifyDepartureWithoutRTMin: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyDepartureWithoutRTMin"
                        )
                        val _cursorIndexOfNotifyLeadTime: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyLeadTime"
                        )
                        val _cursorIndexOfNotifyInitialDelay: Int = getColumnIndexOrThrow(
                            _cursor,
                            "notifyInitialDelay"
                        )
                        // Collect all abo ids first so their events can be loaded in one pass
                        val _collectionEvents: ArrayMap<String, ArrayList<PushEvent>> =
                            ArrayMap<String, ArrayList<PushEvent>>()
                        // First pass: registers the id of the single possible row, with an empty
                        // list.
                        while (_cursor.moveToNext()) {
                            val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
                            if (_collectionEvents.get(_tmpKey) == null) {
                                _collectionEvents.put(_tmpKey, ArrayList())
                            }
                        }
                        // Rewinds after the id pass.
                        _cursor.moveToPosition(-1)
                        // Loads the events for the registered id into its list.
                        fillEventsByAboId(_collectionEvents)
                        // Stays null when no row matches.
                        val _result: ConnectionAboWithEvents?
                        if (_cursor.moveToFirst()) {
                            val _tmpAbo: ConnectionPushAbo?
                            val _tmp: String?
                            if (_cursor.isNull(_cursorIndexOfConnection) && _cursor.isNull(
                                    _cursorIndexOfReqParams
                                ) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(
                                    _cursorIndexOfChecksum
                                ) && _cursor.isNull(_cursorIndexOfChecksumAnyDay) && _cursor.isNull(
                                    _cursorIndexOfIsNavigationAbo
                                ) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(
                                    _cursorIndexOfSelectedWeekdays
                                ) && _cursor.isNull(_cursorIndexOfPartDescription) && _cursor.isNull(
                                    _cursorIndexOfMonitorFlags
                                ) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(
                                    _cursorIndexOfSubscribedChannelIds
                                ) && _cursor.isNull(
                                    _cursorIndexOfNoSound
                                ) && _cursor.isNull(_cursorIndexOfPauseLimit) && _cursor.isNull(
                                    _cursorIndexOfNotifyDepartureWithoutRTMin
                                ) && _cursor.isNull(_cursorIndexOfNotifyLeadTime) && _cursor.isNull(
                                    _cursorIndexOfNotifyInitialDelay
                                )
                            ) {
                                // Only a row in which all seventeen columns are null gives no abo.
                                _tmpAbo = null
                            } else {
                                if (_cursor.isNull(_cursorIndexOfConnection)) {
                                    _tmp = null
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfConnection)
                                }
                                // The connection and the request parameters are both constructor
                                // arguments, so both are converted before the abo exists.
                                val _tmpConnection = AboConverters.connectionFromString(_tmp)
                                val _tmp_1: String?
                                if (_cursor.isNull(_cursorIndexOfReqParams)) {
                                    _tmp_1 = null
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfReqParams)
                                }
                                val _tmpReqParams = AboConverters.connectionRequestParamsFromString(_tmp_1)
                                // The remaining columns are assigned after construction.
                                _tmpAbo = ConnectionPushAbo(_tmpConnection, _tmpReqParams)
                                val _tmpId: String?
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfId)
                                }
                                _tmpAbo.id = _tmpId!!
                                val _tmpChecksum: String?
                                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                                    _tmpChecksum = null
                                } else {
                                    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum)
                                }
                                // checksum and checksumAnyDay are copied as plain text, with null
                                // kept as null.
                                _tmpAbo.checksum = _tmpChecksum
                                val _tmpChecksumAnyDay: String?
                                if (_cursor.isNull(_cursorIndexOfChecksumAnyDay)) {
                                    _tmpChecksumAnyDay = null
                                } else {
                                    _tmpChecksumAnyDay = _cursor.getString(_cursorIndexOfChecksumAnyDay)
                                }
                                _tmpAbo.checksumAnyDay = _tmpChecksumAnyDay
                                val _tmpIsNavigationAbo: Boolean
                                val _tmp_2: Int
                                // The raw integer for isNavigationAbo: any non-zero value gives
                                // true.
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsNavigationAbo)
                                _tmpIsNavigationAbo = _tmp_2 != 0
                                _tmpAbo.isNavigationAbo = _tmpIsNavigationAbo
                                val _tmpStatus: String?
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                                }
                                _tmpAbo.status = RoomConverters.statusFromString(_tmpStatus)
                                val _tmpSelectedWeekdays: String?
                                if (_cursor.isNull(_cursorIndexOfSelectedWeekdays)) {
                                    _tmpSelectedWeekdays = null
                                } else {
                                    _tmpSelectedWeekdays = _cursor.getString(_cursorIndexOfSelectedWeekdays)
                                }
                                _tmpAbo.selectedWeekdays = RoomConverters.weekdaysFromString(_tmpSelectedWeekdays)
                                val _tmpPartDescription: String?
                                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                                    _tmpPartDescription = null
                                } else {
                                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription)
                                }
                                _tmpAbo.partDescription = _tmpPartDescription
                                val _tmpMonitorFlags: String?
                                if (_cursor.isNull(_cursorIndexOfMonitorFlags)) {
                                    _tmpMonitorFlags = null
                                } else {
                                    _tmpMonitorFlags = _cursor.getString(_cursorIndexOfMonitorFlags)
                                }
                                _tmpAbo.monitorFlags = RoomConverters.stringListFromString(_tmpMonitorFlags)
                                val _tmpEndDate: Long?
                                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                                    _tmpEndDate = null
                                } else {
                                    _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate)
                                }
                                _tmpAbo.endDate = AboConverters.calendarDateFromTimestamp(_tmpEndDate)
                                val _tmpSubscribedChannelIds: String?
                                if (_cursor.isNull(_cursorIndexOfSubscribedChannelIds)) {
                                    _tmpSubscribedChannelIds = null
                                } else {
                                    _tmpSubscribedChannelIds = _cursor.getString(
                                        _cursorIndexOfSubscribedChannelIds
                                    )
                                }
                                _tmpAbo.subscribedChannelIds = RoomConverters.stringListFromString(_tmpSubscribedChannelIds)
                                val _tmpNoSound: Boolean
                                val _tmp_3: Int
                                _tmp_3 = _cursor.getInt(_cursorIndexOfNoSound)
                                _tmpNoSound = _tmp_3 != 0
                                _tmpAbo.noSound = _tmpNoSound
                                val _tmpPauseLimit: Long?
                                if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                                    _tmpPauseLimit = null
                                } else {
                                    _tmpPauseLimit = _cursor.getLong(_cursorIndexOfPauseLimit)
                                }
                                _tmpAbo.pauseLimit = AboConverters.calendarDateFromTimestamp(_tmpPauseLimit)
                                val _tmpNotifyDepartureWithoutRTMin: Int
                                _tmpNotifyDepartureWithoutRTMin =
                                    _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin)
                                _tmpAbo.notifyDepartureWithoutRTMin = _tmpNotifyDepartureWithoutRTMin
                                val _tmpNotifyLeadTime: Int
                                _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime)
                                _tmpAbo.notifyLeadTime = _tmpNotifyLeadTime
                                val _tmpNotifyInitialDelay: Int
                                _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay)
                                _tmpAbo.notifyInitialDelay = _tmpNotifyInitialDelay
                            }
                            val _tmpEventsCollection: ArrayList<PushEvent>?
                            val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
                            // Picks up the events loaded for this id.
                            _tmpEventsCollection = _collectionEvents.get(_tmpKey_1)
                            val _tmpEvents: ArrayList<PushEvent>
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection
                            } else {
                                _tmpEvents = ArrayList()
                            }
                            // The abo is paired with the list from the map, or with an empty list
                            // when none was registered.
                            _result = ConnectionAboWithEvents(_tmpAbo!!, _tmpEvents)
                        } else {
                            _result = null
                        }
                        // Success is marked after the result has been decided.
                        database.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // Releases the bound query with the callable, because every emission reuses it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }


    // ---- section (was haf/AppDatabase2.2.kt)
  val __db: RoomDatabase get() = database
    // Queries, deletes and clears for push abo and event rows.
  @JvmField val clearEventsStatement = ClearEventsStatement(database)
  /**
   * Statement holders used by the clear and delete methods below. Each method acquires its
   * statement, runs it in its own transaction and releases it in finally.
   */
  @JvmField val clearJourneyAbosStatement = ClearJourneyAbosStatement(database)
  @JvmField val clearRegionAbosStatement = ClearRegionAbosStatement(database)
  @JvmField val clearConnectionAbosStatement = ClearConnectionAbosStatement(database)
  @JvmField val deleteEventsForAboStatement = DeleteEventsForAboStatement(database)
  @JvmField val clearIntervalAbosStatement = ClearIntervalAbosStatement(database)

  // Runs the interface's default implementation inside a database transaction.
  override suspend fun deleteAbo(id: String?) = __db.withTransaction { super.deleteAbo(id) }

  /**
   * True when at least one push event is unread, meaning its timestamp is null or earlier than its
   * received time. For example, received 200 with timestamp 100 is pending. After markAllRead
   * copies received into timestamp, the test 200 < 200 is false and the event no longer counts.
   */
  override fun hasPendingEvents(): Boolean {
    var result = false
    // timestamp < received is not true when either side is null, so the separate IS null test is
    // needed. An event with a null received stays pending even after markAllRead, because
    // markAllRead then copies null into its timestamp.
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT id FROM push_event WHERE timestamp IS null OR timestamp < received LIMIT 1)", 0)
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      // EXISTS returns one row holding 0 or 1, read from column 0.
      if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
        result = true
      }
    } finally {
      cursor.close()
      query.release()
    }
    return result
  }

  /**
   * True when some connection abo matches either by checksum, with selectedWeekdays equal to the
   * fixed literal in the query, or by checksumAnyDay, with selectedWeekdays matching the given
   * LIKE pattern. The arguments are bound in this order: checksum to slot 1, checksumAnyDay to
   * slot 2, the weekdays pattern to slot 3. IS lets a null checksum match a null column, while a
   * null pattern leaves the LIKE branch matching nothing.
   */
  override fun existsConnectionAboWithChecksum(checksum: String?, checksumAnyDay: String?, weekdays: String?): Boolean {
    // The OR sits inside the WHERE of the subquery, so a row matching either branch makes EXISTS
    // true.
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1)", 3)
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
    if (weekdays == null) {
      query.bindNull(3)
    } else {
      query.bindString(3, weekdays)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      // Returning from inside try still runs the finally block, which closes the cursor and
      // releases the query.
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  // Runs the interface's default implementation inside a database transaction.
  override suspend fun storeAbo(entity: MonitorSubscription) = __db.withTransaction { super.storeAbo(entity) }

  /**
   * Fills, in place, the event list of every key in the map with the push_event rows whose aboId
   * equals that key. Rows for any other aboId are skipped. Every createFlow flow calls it between
   * its two cursor passes, inside its own transaction. More than 999 keys are split into chunks,
   * so no single IN list ever needs more than 999 bound parameters, SQLite's long-standing default
   * limit.
   */
  fun fillEventsByAboId(events: ArrayMap<String, ArrayList<PushEvent>>) {
    // keys is a view of the map, and the binding loop below walks it in the same order as the
    // placeholders.
    val keySet = events.keys
    // An empty map needs no query. Returning here also avoids building an IN () list with no
    // placeholders.
    if (keySet.isEmpty()) {
      return
    }

    // Iterate over the index map, split processing if the number of distinct index elements exceeds the limit.
    if (events.size > 999) {
      // Chunks are built by copying key and value pairs in index order. The values are the
      // caller's own list objects, so filling a chunk fills the caller's lists. For example, 2,500
      // keys give chunks of 999, 999 and 502 keys, which means three queries.
      var indexMap = ArrayMap<String, ArrayList<PushEvent>>(999)
      var tmpIndexMapCount = 0
      var index = 0
      // index walks the caller's map by position; tmpIndexMapCount counts only the entries in the
      // current chunk.
      while (index < events.size) {
        val oldIndex = index
        // keyAt and valueAt read the ArrayMap by position, which avoids iterating over entries.
        indexMap[events.keyAt(oldIndex)] = events.valueAt(oldIndex)
        index++
        if (++tmpIndexMapCount == 999) {
          // Recursively process the limited index map items and their related elements.
          fillEventsByAboId(indexMap)
          // Starts a fresh chunk after each full one, whose lists the recursive call has already
          // filled.
          indexMap = ArrayMap<String, ArrayList<PushEvent>>(999)
          tmpIndexMapCount = 0
        }
      }
      // Sends the last, partial chunk. With exactly 1,998 keys this count is 0 and no extra query
      // runs.
      if (tmpIndexMapCount > 0) {
        fillEventsByAboId(indexMap)
      }
      // Large maps return here; only maps with at most 999 keys reach the direct query below.
      return
    }
    // Builds SELECT ... WHERE aboId IN (?,?,...) with one placeholder per key. For three keys the
    // tail reads IN (?,?,?).
    val _sb: StringBuilder = newStringBuilder()
    // The columns are listed explicitly, so their positions are fixed at 0 to 4. The row reading
    // below relies on those fixed positions instead of looking the indexes up by name.
    _sb.append("SELECT `aboId`,`received`,`message`,`id`,`timestamp` FROM `push_event` WHERE `aboId` IN (")
    val _inputSize = keySet.size
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    // The number of bound arguments equals the number of keys; the statement takes no other
    // parameters.
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sb.toString(), _inputSize + 0)
    var _argIndex = 1
    // Binds in the key set's iteration order, one slot per placeholder, advancing _argIndex after
    // each key.
    for (next: String? in keySet) {
      if (next == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, next)
      }
      _argIndex++
    }

    // No transaction is opened here. The calling flow's transaction already covers this query.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // getColumnIndex returns -1 instead of throwing. Without an aboId column no row could be
      // matched, so the lists are left as they are.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "aboId")
      if (_itemKeyIndex == -1) {
        return
      }

      while(_cursor.moveToNext()) {
        // The row's aboId is the key used to find the list this event belongs to.
        val tmpKey: String? = _cursor.getString(_itemKeyIndex)
        // An aboId that has no list in the map is skipped.
        val _tmpRelation = events.get(tmpKey)
        if (_tmpRelation != null) {
          // read embedded PushEvent values from the current row
          val _tmpAboId: String?
          if (_cursor.isNull(0)) {
            _tmpAboId = null
          } else {
            _tmpAboId = _cursor.getString(0)
          }
          // received is stored as a long and converted into a CalendarDate; a null column reaches
          // the converter as null.
          val _tmpReceived: CalendarDate? = AboConverters.calendarDateFromTimestamp(if (_cursor.isNull(1)) null else _cursor.getLong(1))
          val _tmpMessage: String?
          if (_cursor.isNull(2)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _cursor.getString(2)
          }
          // Columns 0, 1 and 2 supply the constructor's aboId, received time and message. Columns
          // 3 and 4 supply id and timestamp afterwards.
          val _tmpEvent: PushEvent = PushEvent(_tmpAboId!!, _tmpReceived!!, _tmpMessage!!)
          // Fixed column 3 is the event's integer id.
          _tmpEvent.id = _cursor.getInt(3)
          val _tmpTimestamp: CalendarDate?
          _tmpTimestamp = AboConverters.calendarDateFromTimestamp(if (_cursor.isNull(4)) null else _cursor.getLong(4))
          _tmpEvent.timestamp = _tmpTimestamp
          // add event to related abo event list
          _tmpRelation.add(_tmpEvent)
        }
      }
    } finally {
      // The cursor is closed on every path. The query object built above is not handed back in
      // this method.
      _cursor.close()
    }
  }

  /**
   * Runs clearEventsStatement in its own transaction. When called from clearAllAbos, this
   * transaction nests inside the outer one, so nothing is committed until the outer transaction
   * ends successfully.
   */
  fun clearEvents() {
    __db.assertNotSuspendingTransaction()
    // Acquired before the transaction begins, and released in finally after endTransaction.
    val statement: SupportSQLiteStatement = clearEventsStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Released on every path, so the shared statement is available to the next caller.
      clearEventsStatement.release(statement)
    }
  }

  /**
   * Runs clearIntervalAbosStatement in its own transaction, nested inside clearAllAbos when called
   * from there.
   */
  fun clearIntervalAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearIntervalAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearIntervalAbosStatement.release(statement)
    }
  }

  /**
   * Runs clearJourneyAbosStatement in its own transaction, nested inside clearAllAbos when called
   * from there.
   */
  fun clearJourneyAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearJourneyAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearJourneyAbosStatement.release(statement)
    }
  }

  /**
   * Runs clearRegionAbosStatement in its own transaction. It is the last step of clearAllAbos.
   */
  fun clearRegionAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearRegionAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearRegionAbosStatement.release(statement)
    }
  }

  /**
   * Runs clearConnectionAbosStatement in its own transaction. clearAllAbos calls it right after
   * clearEvents.
   */
  fun clearConnectionAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearConnectionAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearConnectionAbosStatement.release(statement)
    }
  }

  /**
   * True when connection_abo has a row whose id IS the argument. It is the third check in hasAbo.
   */
  fun existsConnectionAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * True when interval_abo has a row whose id IS the argument. It is the second check in hasAbo.
   */
  fun existsIntervalAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * True when journey_abo has a row whose id IS the argument. It is the first check in hasAbo.
   */
  fun existsJourneyAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * True when region_abo has a row whose id IS the argument. It is the last check in hasAbo.
   */
  fun existsRegionAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * Deletes the connection abo with this id and returns the number of rows deleted, 0 when none.
   * delete(id) reaches it only after the region, interval and journey deletes have each removed
   * nothing.
   */
  fun deleteConnectionAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteConnectionAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    __db.beginTransaction()
    try {
      // executeUpdateDelete returns the number of affected rows. That count is kept and returned
      // after the transaction has been marked successful.
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteConnectionAboStatement.release(statement)
    }
  }

  /**
   * Removes push events through deleteEventsForAboStatement, with the abo id bound to slot 1.
   * delete(id) runs it before removing the abo row, for every kind of abo.
   */
  fun deleteEventsForAbo(aboId: String?) {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteEventsForAboStatement.acquire()
    if (aboId == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, aboId)
    }
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      deleteEventsForAboStatement.release(statement)
    }
  }

  /**
   * Deletes the journey abo with this id and returns the number of deleted rows. In delete(id), a
   * result of 0 moves the search on to the connection table.
   */
  fun deleteJourneyAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteJourneyAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    __db.beginTransaction()
    try {
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteJourneyAboStatement.release(statement)
    }
  }

  /**
   * Blocking lookup of one connection abo by id, without its events, or null when no row matches.
   * It is the first table that findAboById tries.
   */
  fun getConnectionAbo(id: String?): ConnectionPushAbo? {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    val abo: ConnectionPushAbo?
    try {
      val connectionIndex = getColumnIndexOrThrow(cursor, "connection")
      val reqParamsIndex = getColumnIndexOrThrow(cursor, "reqParams")
      val idIndex = getColumnIndexOrThrow(cursor, "id")
      val checksumIndex = getColumnIndexOrThrow(cursor, "checksum")
      val checksumAnyDayIndex = getColumnIndexOrThrow(cursor, "checksumAnyDay")
      val isNavigationAboIndex = getColumnIndexOrThrow(cursor, "isNavigationAbo")
      val statusIndex = getColumnIndexOrThrow(cursor, "status")
      val selectedWeekdaysIndex = getColumnIndexOrThrow(cursor, "selectedWeekdays")
      val partDescriptionIndex = getColumnIndexOrThrow(cursor, "partDescription")
      val monitorFlagsIndex = getColumnIndexOrThrow(cursor, "monitorFlags")
      val endDateIndex = getColumnIndexOrThrow(cursor, "endDate")
      val subscribedChannelIdsIndex = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
      val noSoundIndex = getColumnIndexOrThrow(cursor, "noSound")
      val pauseLimitIndex = getColumnIndexOrThrow(cursor, "pauseLimit")
      val notifyDepartureWithoutRTMinIndex = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
      val notifyLeadTimeIndex = getColumnIndexOrThrow(cursor, "notifyLeadTime")
      val notifyInitialDelayIndex = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
      // moveToFirst fails on an empty result, and the method then returns null.
      if (cursor.moveToFirst()) {
        val connection = AboConverters.connectionFromString(if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
        val requestParams = AboConverters.connectionRequestParamsFromString(if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
        // The connection and the request parameters are converted first because ConnectionPushAbo
        // takes both in its constructor.
        abo = ConnectionPushAbo(connection, requestParams)
        abo.id = cursor.getString(idIndex)
        abo.checksum = if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex)
        abo.checksumAnyDay = if (cursor.isNull(checksumAnyDayIndex)) null else cursor.getString(checksumAnyDayIndex)
        abo.isNavigationAbo = cursor.getInt(isNavigationAboIndex) != 0
        abo.status = RoomConverters.statusFromString(if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex))
        abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex))
        abo.partDescription = if (cursor.isNull(partDescriptionIndex)) null else cursor.getString(partDescriptionIndex)
        abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex))
        abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
        abo.subscribedChannelIds = RoomConverters.stringListFromString(if (cursor.isNull(subscribedChannelIdsIndex)) null else cursor.getString(subscribedChannelIdsIndex))
        abo.noSound = cursor.getInt(noSoundIndex) != 0
        abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex))
        abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinIndex)
        abo.notifyLeadTime = cursor.getInt(notifyLeadTimeIndex)
        abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayIndex)
      } else {
        abo = null
      }
    } finally {
      cursor.close()
      query.release()
    }
    return abo
  }

  /**
   * All ids in connection_abo, in whatever order SQLite returns them. A null id is kept as a null
   * entry in the list.
   */
  fun getConnectionAboIds(): ArrayList<String?> {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT id FROM connection_abo", 0)
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = query(__db, query, false, null)
    val list: ArrayList<String?>
    try {
      // Sized to the row count, one entry per row.
      list = ArrayList(cursor.count)
      while (cursor.moveToNext()) {
        list.add(if (cursor.isNull(0)) null else cursor.getString(0))
      }
    } finally {
      cursor.close()
      query.release()
    }
    return list
  }

  /**
   * Reads the id lists of all four abo tables inside one transaction and joins them with
   * ListUtils.concat. Connection ids go into the first join, then interval, journey and region ids
   * are added, so every id ends up in the single result. The order of entries is whatever
   * ListUtils.concat produces.
   */
  override fun getAllAboIds(): ArrayList<String?> {
    __db.beginTransaction()
    try {
      val connectionAboIds = getConnectionAboIds()
      // Each join takes the newly read list and the result of the previous join.
      val withIntervalAboIds = ListUtils.concat(getIntervalAboIds(), connectionAboIds)
      val withJourneyAboIds = ListUtils.concat(getJourneyAboIds(), withIntervalAboIds)
      val _result: ArrayList<String?> = ListUtils.concat(getRegionAboIds(), withJourneyAboIds)
      // Success is marked only after all four reads and joins have completed.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspending read of the connection abos whose subscribedChannelIds text matches the pattern
   * with LIKE. The pattern is bound exactly as given, and a null pattern matches nothing.
   */
  suspend fun getConnectionAbosWithChannel(channelPattern: String?): List<ConnectionPushAbo> {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE subscribedChannelIds LIKE ?", 1)
    if (channelPattern == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, channelPattern)
    }
    // Lets cancelling the calling coroutine abort the running query.
    val signal: CancellationSignal? = createCancellationSignal()
    // ConnectionAboByChannelQueryCallable, given this DAO and the bound query, reads the rows. The
    // result is cast to the list type this method returns.
    return CoroutinesRoom.execute(__db, false, signal, ConnectionAboByChannelQueryCallable(this, query)) as List<ConnectionPushAbo>
  }

    // ---- section (was haf/AppDatabase2.3.kt)
    val insertionAdapter = ConnectionAboInsertionAdapter(database)
    val updateAdapter = ConnectionAboInsertionAdapter(database)
    val deletionAdapter = DeleteConnectionAboStatement(database)

    /**
     * All ids in interval_abo, null ids included. getAllAboIds adds this list in its first join.
     */
    fun getIntervalAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM interval_abo", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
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
     * Removes the abo's push events and then the abo row itself. All steps run in one transaction,
     * so a throw in any step leaves both the events and the abo in place. For example, for an id
     * stored as a journey abo, the region and interval deletes return 0, the journey delete
     * returns 1, and the connection delete is skipped.
     */
    override fun delete(id: String) {
        database.beginTransaction()
        try {
            // The events are removed first, whichever table turns out to hold the abo.
            deleteEventsForAbo(id)
            // only one abo table holds the id, so stop at the first one that deleted a row
            if (deleteRegionAboById(id) == 0 && deleteIntervalById(id) == 0 && deleteJourneyAbo(id) == 0) {
                // Reached only when the three earlier deletes each returned 0. Its own count is
                // not checked.
                deleteConnectionAbo(id)
            }
            // Success is marked once the events and at most one abo row have been deleted.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Writes the pause limit for this id by running the same update against all four abo tables in
     * one transaction. The CalendarDate is converted to a timestamp once, before the loop, and a
     * null limit is bound as SQL NULL.
     */
    override fun setPauseLimit(id: String, limit: CalendarDate?) {
        database.assertNotSuspendingTransaction()
        // Converted once and reused by all four statements.
        val timestamp = AboConverters.calendarDateToTimestamp(limit)
        database.beginTransaction()
        try {
            // only one abo table holds the id; the others change no row
            for (statement in listOf(updateConnectionAboPauseStatement, updateIntervalAboPauseStatement,
                    updateJourneyAboPauseStatement, updateRegionAboPauseStatement)) {
                // Each shared statement is acquired for its own update and released in the inner
                // finally, so one failed update still returns its statement.
                val stmt = statement.acquire()
                try {
                    // Slot 1 is the timestamp, or NULL, and slot 2 is the id. All four statements
                    // take their arguments in this order.
                    if (timestamp == null) stmt.bindNull(1) else stmt.bindLong(1, timestamp)
                    stmt.bindString(2, id)
                    stmt.executeUpdateDelete()
                } finally {
                    // Released even when executeUpdateDelete throws. The exception then ends the
                    // outer transaction without success.
                    statement.release(stmt)
                }
            }
            // Marked only after all four updates have run without throwing.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Deletes the region abo with this id; the number of deleted rows, 0 when there was none. */
    fun deleteRegionAboById(id: String?): Int = deleteById(regionAboDeleteStatement, id)

    /** Deletes the interval abo with this id; the number of deleted rows, 0 when there was none. */
    fun deleteIntervalById(id: String?): Int = deleteById(intervalAboDeleteStatement, id)

    /**
     * Shared body of deleteRegionAboById and deleteIntervalById. It binds the id, or NULL, to slot
     * 1, runs the delete in its own transaction and returns the affected row count, which
     * delete(id) compares against 0.
     */
    private fun deleteById(statement: androidx.room.SharedSQLiteStatement, id: String?): Int {
        database.assertNotSuspendingTransaction()
        val stmt = statement.acquire()
        if (id == null) stmt.bindNull(1) else stmt.bindString(1, id)
        database.beginTransaction()
        try {
            // also marks the transaction successful after executeUpdateDelete has returned, and
            // still returns the count.
            return stmt.executeUpdateDelete().also { database.setTransactionSuccessful() }
        } finally {
            database.endTransaction()
            // The statement is released after the transaction ends, on every path.
            statement.release(stmt)
        }
    }

    /**
     * Uses the same matching rule and binding order as existsConnectionAboWithChecksum, but
     * returns the first matching row as a ConnectionPushAbo, or null. LIMIT 1 with no ORDER BY
     * leaves the choice among several matches to SQLite.
     */
    override fun findConnectionAbo(checksum: String?, checksumAnyDay: String?, weekdaysPattern: String?): ConnectionPushAbo? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1",
            3
        )
        // Slot 1 is the checksum, slot 2 the checksumAnyDay and slot 3 the weekdays LIKE pattern,
        // following the placeholder order in the SQL.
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
        val cursor = query(database, query, false, null)
        try {
            val indexOfConnection = getColumnIndexOrThrow(cursor, "connection")
            val indexOfReqParams = getColumnIndexOrThrow(cursor, "reqParams")
            val indexOfId = getColumnIndexOrThrow(cursor, "id")
            val indexOfChecksum = getColumnIndexOrThrow(cursor, "checksum")
            val indexOfChecksumAnyDay = getColumnIndexOrThrow(cursor, "checksumAnyDay")
            val indexOfIsNavigationAbo = getColumnIndexOrThrow(cursor, "isNavigationAbo")
            val indexOfStatus = getColumnIndexOrThrow(cursor, "status")
            val indexOfSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
            val indexOfPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
            val indexOfMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
            val indexOfEndDate = getColumnIndexOrThrow(cursor, "endDate")
            val indexOfSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
            val indexOfNoSound = getColumnIndexOrThrow(cursor, "noSound")
            val indexOfPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
            val indexOfNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
            val indexOfNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
            val indexOfNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
            // Stays null when moveToFirst finds no matching row.
            val abo: ConnectionPushAbo?
            if (cursor.moveToFirst()) {
                val connection = AboConverters.connectionFromString(
                    if (cursor.isNull(indexOfConnection)) null else cursor.getString(indexOfConnection)
                )
                val requestParams = AboConverters.connectionRequestParamsFromString(
                    if (cursor.isNull(indexOfReqParams)) null else cursor.getString(indexOfReqParams)
                )
                abo = ConnectionPushAbo(connection, requestParams)
                abo.id = cursor.getString(indexOfId)
                abo.checksum = if (cursor.isNull(indexOfChecksum)) null else cursor.getString(indexOfChecksum)
                abo.checksumAnyDay = if (cursor.isNull(indexOfChecksumAnyDay)) null else cursor.getString(indexOfChecksumAnyDay)
                abo.isNavigationAbo = cursor.getInt(indexOfIsNavigationAbo) != 0
                abo.status = RoomConverters.statusFromString(
                    if (cursor.isNull(indexOfStatus)) null else cursor.getString(indexOfStatus)
                )
                abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                    if (cursor.isNull(indexOfSelectedWeekdays)) null else cursor.getString(indexOfSelectedWeekdays)
                )
                abo.partDescription = if (cursor.isNull(indexOfPartDescription)) null else cursor.getString(indexOfPartDescription)
                abo.monitorFlags = RoomConverters.stringListFromString(
                    if (cursor.isNull(indexOfMonitorFlags)) null else cursor.getString(indexOfMonitorFlags)
                )
                abo.endDate = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfEndDate)) null else cursor.getLong(indexOfEndDate)
                )
                abo.subscribedChannelIds = RoomConverters.stringListFromString(
                    if (cursor.isNull(indexOfSubscribedChannelIds)) null else cursor.getString(indexOfSubscribedChannelIds)
                )
                abo.noSound = cursor.getInt(indexOfNoSound) != 0
                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfPauseLimit)) null else cursor.getLong(indexOfPauseLimit)
                )
                abo.notifyDepartureWithoutRTMin = cursor.getInt(indexOfNotifyDepartureWithoutRTMin)
                abo.notifyLeadTime = cursor.getInt(indexOfNotifyLeadTime)
                abo.notifyInitialDelay = cursor.getInt(indexOfNotifyInitialDelay)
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
     * Flow of the interval abos that have at least one push event, each with its events. It
     * re-emits when interval_abo or push_event changes, and no ORDER BY is given.
     */
    fun intervalAbosWithEvents(): Flow<List<AboWithEvents>> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM interval_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS interval_abo.id))",
            0
        )
        // createFlow re-runs the callable for every invalidation of the two listed tables, reusing
        // the same query object.
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<List<AboWithEvents>> {
            override fun call(): List<AboWithEvents> {
                database.beginTransaction()
                try {
                    val cursor = query(database, query, true, null)
                    try {
                        val indexOfReqParams = getColumnIndexOrThrow(cursor, "reqParams")
                        val indexOfId = getColumnIndexOrThrow(cursor, "id")
                        val indexOfStatus = getColumnIndexOrThrow(cursor, "status")
                        val indexOfSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val indexOfPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
                        val indexOfMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val indexOfEndDate = getColumnIndexOrThrow(cursor, "endDate")
                        val indexOfSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val indexOfNoSound = getColumnIndexOrThrow(cursor, "noSound")
                        val indexOfPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val indexOfNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor,
                            "notifyDepartureWithoutRTMin")
                        val indexOfNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val indexOfNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        // First pass: one empty list per distinct interval abo id.
                        while (cursor.moveToNext()) {
                            val key = cursor.getString(indexOfId)
                            if (map[key] == null) {
                                map[key] = ArrayList()
                            }
                        }
                        // Rewinds so the building loop starts at the first row again.
                        cursor.moveToPosition(-1)
                        fillEventsByAboId(map)
                        // One entry per row.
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
                                // Only an all-null row of the thirteen interval columns yields no
                                // abo.
                                abo = null
                            } else {
                                val reqParams: String? = if (cursor.isNull(indexOfReqParams)) {
                                    null
                                } else {
                                    cursor.getString(indexOfReqParams)
                                }
                                // Interval abos are built from their request parameters alone.
                                // Every other column is assigned afterwards.
                                val requestParams = AboConverters.connectionRequestParamsFromString(reqParams)
                                abo = IntervalPushAbo(requestParams)
                                abo.id = cursor.getString(indexOfId)
                                abo.status = RoomConverters.statusFromString(if (cursor.isNull(indexOfStatus)) null
                                    else cursor.getString(indexOfStatus))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(indexOfSelectedWeekdays)) null
                                    else cursor.getString(indexOfSelectedWeekdays))
                                abo.partDescription = if (cursor.isNull(indexOfPartDescription)) null
                                    else cursor.getString(indexOfPartDescription)
                                abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(indexOfMonitorFlags)) null
                                    else cursor.getString(indexOfMonitorFlags))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(indexOfEndDate)) null
                                    else cursor.getLong(indexOfEndDate))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(if (cursor.isNull(indexOfSubscribedChannelIds))
                                    null else cursor.getString(indexOfSubscribedChannelIds))
                                abo.noSound = cursor.getInt(indexOfNoSound) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(indexOfPauseLimit)) null
                                    else cursor.getLong(indexOfPauseLimit))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(indexOfNotifyDepartureWithoutRTMin)
                                abo.notifyLeadTime = cursor.getInt(indexOfNotifyLeadTime)
                                abo.notifyInitialDelay = cursor.getInt(indexOfNotifyInitialDelay)
                            }
                            // Falls back to an empty list when the id has no entry in the map.
                            var events: ArrayList<PushEvent>? = map[cursor.getString(indexOfId)]
                            if (events == null) {
                                events = ArrayList()
                            }
                            list.add(AboWithEvents(abo!!, events))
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
     * True when any of the four abo tables holds the id. The checks run in the order journey,
     * interval, connection, region, and || stops at the first hit, so an id stored as a region abo
     * runs all four EXISTS queries.
     */
    override fun hasAbo(id: String): Boolean {
        database.beginTransaction()
        try {
            // The result is computed before success is marked, so a throwing check ends the
            // transaction unmarked.
            val result = existsJourneyAbo(id) || existsIntervalAbo(id) || existsConnectionAbo(id) || existsRegionAbo(id)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Blocking lookup of one journey abo by id, without its events, or null. It is the third table
     * that findAboById tries.
     */
    fun findJourneyAbo(id: String?): JourneyPushAbo? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            val indexOfJourney = getColumnIndexOrThrow(cursor, "journey")
            val indexOfId = getColumnIndexOrThrow(cursor, "id")
            val indexOfJourneyDepartureLocation = getColumnIndexOrThrow(cursor, "journeyDepartureLocation")
            val indexOfJourneyArrivalLocation = getColumnIndexOrThrow(cursor, "journeyArrivalLocation")
            val indexOfJourneyDepartureTime = getColumnIndexOrThrow(cursor, "journeyDepartureTime")
            val indexOfJourneyArrivalTime = getColumnIndexOrThrow(cursor, "journeyArrivalTime")
            val indexOfStatus = getColumnIndexOrThrow(cursor, "status")
            val indexOfSelectedWeekdays = getColumnIndexOrThrow(cursor, "selectedWeekdays")
            val indexOfPartDescription = getColumnIndexOrThrow(cursor, "partDescription")
            val indexOfMonitorFlags = getColumnIndexOrThrow(cursor, "monitorFlags")
            val indexOfEndDate = getColumnIndexOrThrow(cursor, "endDate")
            val indexOfSubscribedChannelIds = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
            val indexOfNoSound = getColumnIndexOrThrow(cursor, "noSound")
            val indexOfPauseLimit = getColumnIndexOrThrow(cursor, "pauseLimit")
            val indexOfNotifyDepartureWithoutRTMin = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
            val indexOfNotifyLeadTime = getColumnIndexOrThrow(cursor, "notifyLeadTime")
            val indexOfNotifyInitialDelay = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
            // Stays null when the id matches no row.
            val abo: JourneyPushAbo?
            if (cursor.moveToFirst()) {
                // The journey is converted first because JourneyPushAbo takes it in its
                // constructor.
                val journey: Journey = AboConverters.journeyFromString(
                    if (cursor.isNull(indexOfJourney)) null else cursor.getString(indexOfJourney)
                )
                abo = JourneyPushAbo(journey)
                abo.id = cursor.getString(indexOfId)
                abo.journeyDepartureLocation = AboConverters.locationFromString(
                    if (cursor.isNull(indexOfJourneyDepartureLocation)) null else cursor.getString(indexOfJourneyDepartureLocation)
                )
                abo.journeyArrivalLocation = AboConverters.locationFromString(
                    if (cursor.isNull(indexOfJourneyArrivalLocation)) null else cursor.getString(indexOfJourneyArrivalLocation)
                )
                abo.journeyDepartureTime = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfJourneyDepartureTime)) null else cursor.getLong(indexOfJourneyDepartureTime)
                )
                abo.journeyArrivalTime = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfJourneyArrivalTime)) null else cursor.getLong(indexOfJourneyArrivalTime)
                )
                abo.status = RoomConverters.statusFromString(
                    if (cursor.isNull(indexOfStatus)) null else cursor.getString(indexOfStatus)
                )
                abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                    if (cursor.isNull(indexOfSelectedWeekdays)) null else cursor.getString(indexOfSelectedWeekdays)
                )
                abo.partDescription = if (cursor.isNull(indexOfPartDescription)) null else cursor.getString(indexOfPartDescription)
                abo.monitorFlags = RoomConverters.stringListFromString(
                    if (cursor.isNull(indexOfMonitorFlags)) null else cursor.getString(indexOfMonitorFlags)
                )
                abo.endDate = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfEndDate)) null else cursor.getLong(indexOfEndDate)
                )
                abo.subscribedChannelIds = RoomConverters.stringListFromString(
                    if (cursor.isNull(indexOfSubscribedChannelIds)) null else cursor.getString(indexOfSubscribedChannelIds)
                )
                abo.noSound = cursor.getInt(indexOfNoSound) != 0
                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                    if (cursor.isNull(indexOfPauseLimit)) null else cursor.getLong(indexOfPauseLimit)
                )
                abo.notifyDepartureWithoutRTMin = cursor.getInt(indexOfNotifyDepartureWithoutRTMin)
                abo.notifyLeadTime = cursor.getInt(indexOfNotifyLeadTime)
                abo.notifyInitialDelay = cursor.getInt(indexOfNotifyInitialDelay)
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
     * True when another connection abo has the same checksum with exactly the same
     * selectedWeekdays, or the same checksumAnyDay with the same selectedWeekdays as long as those
     * weekdays differ from the fixed literal in the query. Unlike existsConnectionAboWithChecksum,
     * weekdays are compared with IS, not LIKE. id IS NOT ? leaves the given abo out, so an abo
     * never counts as its own duplicate.
     */
    override fun hasDuplicateConnectionAbo(id: String?, checksum: String?, checksumAnyDay: String?, selectedWeekdays: String?): Boolean {
        val query = RoomSQLiteQuery.acquire(
            "SELECT EXISTS (SELECT id FROM connection_abo WHERE id IS NOT ? AND ((checksum IS ? AND selectedWeekdays IS ?) OR (checksumAnyDay IS ? AND selectedWeekdays IS NOT '0000000' AND selectedWeekdays IS ?)) LIMIT 1)",
            5
        )
        // The slots follow the placeholders: id, checksum, weekdays, checksumAnyDay, and weekdays
        // again.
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
        val cursor = query(database, query, false, null)
        try {
            // An empty cursor gives false. Otherwise the value 0 or 1 is read from column 0.
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * All ids in journey_abo, null ids included. getAllAboIds adds this list in its second join.
     */
    fun getJourneyAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM journey_abo", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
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
     * Asks for the largest timestamp among this abo's push events. MAX skips NULL timestamps and
     * yields a single NULL row when no event has a timestamp. LatestEventTimestampCallable reads
     * that row into the Long? result.
     */
    override suspend fun getLatestEventTimestamp(aboId: String?): Long? {
        // aboId IS ? also covers a null aboId, matching events whose aboId is null.
        val query = RoomSQLiteQuery.acquire("SELECT MAX(timestamp) FROM push_event WHERE aboId IS ?", 1)
        if (aboId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, aboId)
        }
        // Lets cancelling the calling coroutine abort the running query.
        val signal: CancellationSignal? = createCancellationSignal()
        // false runs the read outside a transaction.
        return CoroutinesRoom.execute(database, false, signal, LatestEventTimestampCallable(this, query))
    }

    // ---- section (was haf/AppDatabase2.4.kt)

    @JvmField val regionPushAboInsertionAdapter: RegionAboInsertionAdapter = RegionAboInsertionAdapter(database)
    /**
     * Per-table statements for deleting abos by channel and for replacing stored channel lists.
     * The methods below bind the channel list, serialised by RoomConverters, as a single string.
     */
    @JvmField val connectionAboChannelsStatement: ConnectionAboChannelsStatement = ConnectionAboChannelsStatement(database)
    @JvmField val regionAboChannelsStatement: UpdateRegionChannelsStatement = UpdateRegionChannelsStatement(database)
    @JvmField val intervalAboChannelsStatement: IntervalAboChannelsStatement = IntervalAboChannelsStatement(database)
    @JvmField val journeyAboChannelsStatement: JourneyAboChannelsStatement = JourneyAboChannelsStatement(database)
    @JvmField val connectionAboChannelsUpdateStatement: UpdateConnectionAboChannelsStatement = UpdateConnectionAboChannelsStatement(database)
    @JvmField val regionAboChannelsUpdateStatement: SubscribedChannelsUpdateStatement = SubscribedChannelsUpdateStatement(database)
    @JvmField val journeyAboChannelsUpdateStatement: JourneyAboChannelsUpdateStatement = JourneyAboChannelsUpdateStatement(database)
    /**
     * One delete-by-id statement per abo kind. regionAboDeleteStatement and
     * intervalAboDeleteStatement serve both deleteById and the deleteRegionAbo and
     * deleteIntervalAbo methods.
     */
    @JvmField val journeyAboDeleteStatement: DeleteJourneyAboStatement = DeleteJourneyAboStatement(database)
    @JvmField val connectionAboDeleteStatement: DeleteConnectionAboStatement = DeleteConnectionAboStatement(database)
    @JvmField val intervalAboDeleteStatement: DeleteIntervalAboStatement = DeleteIntervalAboStatement(database)
    @JvmField val regionAboDeleteStatement: DeleteRegionAboStatement = DeleteRegionAboStatement(database)

    /**
     * Deletes the region abo with this id in its own transaction. Unlike deleteRegionAboById, it
     * discards the affected row count.
     */
    override fun deleteRegionAbo(id: String?) {
        database.assertNotSuspendingTransaction()
        val statement = regionAboDeleteStatement.acquire()
        if (id == null) statement.bindNull(1) else statement.bindString(1, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            regionAboDeleteStatement.release(statement)
        }
    }

    /**
     * Suspending insert of a region abo through regionPushAboInsertionAdapter, run on Room's
     * transaction dispatcher and committed only when the insert returns normally. saveAbo routes
     * RegionPushAbo here.
     */
    suspend fun insertRegionAbo(abo: RegionPushAbo) = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            regionPushAboInsertionAdapter.insert(abo)
            database.setTransactionSuccessful()
            Unit
        } finally {
            database.endTransaction()
        }
    })

    /**
     * Suspending form of channel-based deletion: DeleteByChannelIdsCallable, given this DAO and
     * the list, runs on Room's transaction dispatcher.
     */
    override suspend fun deleteByChannelIdsSuspending(channelIds: ArrayList<String>) =
        CoroutinesRoom.execute(database, true, DeleteByChannelIdsCallable(this, channelIds))

    /**
     * Removes connection abos through connectionAboChannelsStatement. The whole channel list is
     * serialised into one string and bound to slot 1, and a null serialisation is bound as NULL.
     */
    fun deleteConnectionAbosByChannelIds(channels: ArrayList<String>) {
        database.assertNotSuspendingTransaction()
        val statement = connectionAboChannelsStatement.acquire()
        // A single string stands for the whole list, so how it is matched is decided by the
        // statement's SQL.
        val channelIds = RoomConverters.stringListToString(channels)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            connectionAboChannelsStatement.release(statement)
        }
    }

    /**
     * Suspending read of the interval abos whose subscribedChannelIds text matches the LIKE
     * pattern. A null pattern is bound as NULL and matches no row.
     */
    override suspend fun getIntervalAbos(subscribedChannelId: String?): List<IntervalPushAbo> {
        // The pattern is bound exactly as given, so wildcards must come from the caller.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE subscribedChannelIds LIKE ?", 1)
        if (subscribedChannelId == null) query.bindNull(1) else query.bindString(1, subscribedChannelId)
        val signal = createCancellationSignal()
        // IntervalPushAboQuery, given this DAO and the bound query, reads the rows, and the result
        // is cast to the returned list type.
        return CoroutinesRoom.execute(database, false, signal, IntervalPushAboQuery(this, query)) as List<IntervalPushAbo>
    }

    /**
     * Removes region abos through regionAboChannelsStatement, with the serialised channel list in
     * slot 1. It is the second step of deleteByChannelIds.
     */
    fun deleteRegionAbosByChannelIds(channels: ArrayList<String>) {
        database.assertNotSuspendingTransaction()
        val statement = regionAboChannelsStatement.acquire()
        val channelIds = RoomConverters.stringListToString(channels)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            regionAboChannelsStatement.release(statement)
        }
    }

    /**
     * Suspending read of the region abos whose subscribedChannelIds match the LIKE pattern.
     * RegionPushAboQueryCallable reads the rows, and the signal cancels the query with the
     * coroutine.
     */
    override suspend fun getRegionAbos(subscribedChannelId: String?): List<RegionPushAbo> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE subscribedChannelIds LIKE ?", 1)
        if (subscribedChannelId == null) query.bindNull(1) else query.bindString(1, subscribedChannelId)
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, RegionPushAboQueryCallable(this, query)) as List<RegionPushAbo>
    }

    /**
     * Removes interval abos through intervalAboChannelsStatement, with the serialised channel list
     * in slot 1. It is the third step of deleteByChannelIds.
     */
    fun deleteIntervalAbosByChannelIds(channels: ArrayList<String>) {
        database.assertNotSuspendingTransaction()
        val statement = intervalAboChannelsStatement.acquire()
        val channelIds = RoomConverters.stringListToString(channels)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            intervalAboChannelsStatement.release(statement)
        }
    }

    /**
     * runInTransaction returns the block's value. The four checks run in the order connection,
     * interval, journey, region and stop at the first table that has a row.
     */
    override fun hasAnyAbos(): Boolean = database.runInTransaction<Boolean> {
        hasConnectionAbos() || hasIntervalAbos() || hasJourneyAbos() || hasRegionAbos()
    }

    /**
     * Removes journey abos through journeyAboChannelsStatement, with the serialised channel list
     * in slot 1. It is the last step of deleteByChannelIds.
     */
    fun deleteJourneyAbosByChannelIds(channels: ArrayList<String>) {
        database.assertNotSuspendingTransaction()
        val statement = journeyAboChannelsStatement.acquire()
        val channelIds = RoomConverters.stringListToString(channels)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            journeyAboChannelsStatement.release(statement)
        }
    }

    /**
     * Deletes the interval abo with this id in its own transaction and discards the affected row
     * count.
     */
    override fun deleteIntervalAbo(id: String?) {
        database.assertNotSuspendingTransaction()
        val statement = intervalAboDeleteStatement.acquire()
        if (id == null) statement.bindNull(1) else statement.bindString(1, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            intervalAboDeleteStatement.release(statement)
        }
    }

    /**
     * Replaces the channel list of one connection abo. Slot 1 holds the serialised list and slot 2
     * the id. The update runs as a suspending call on Room's transaction dispatcher and is
     * released in finally.
     */
    suspend fun updateConnectionAboChannels(id: String?, updated: List<String>) = CoroutinesRoom.execute(database, true, Callable {
        val statement = connectionAboChannelsUpdateStatement.acquire()
        val channelIds = RoomConverters.stringListToString(updated)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        if (id == null) statement.bindNull(2) else statement.bindString(2, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            Unit
        } finally {
            database.endTransaction()
            connectionAboChannelsUpdateStatement.release(statement)
        }
    })

    /**
     * Empties push_event and then the four abo tables inside one transaction. Each clear opens a
     * nested transaction, and nothing is committed until runInTransaction finishes, so a throw in
     * any clear leaves all five tables as they were.
     */
    override fun clearAllAbos() = database.runInTransaction(Runnable {
        clearEvents()
        clearConnectionAbos()
        clearIntervalAbos()
        clearJourneyAbos()
        clearRegionAbos()
    })

    /**
     * Replaces the channel list of one region abo through regionAboChannelsUpdateStatement, with
     * the serialised list in slot 1 and the id in slot 2.
     */
    suspend fun updateRegionChannels(id: String?, updated: List<String>) = CoroutinesRoom.execute(database, true, Callable {
        val statement = regionAboChannelsUpdateStatement.acquire()
        val channelIds = RoomConverters.stringListToString(updated)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        if (id == null) statement.bindNull(2) else statement.bindString(2, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            Unit
        } finally {
            database.endTransaction()
            regionAboChannelsUpdateStatement.release(statement)
        }
    })

    /**
     * Runs the four delete-by-channel calls in one transaction, in the order connection, region,
     * interval, journey. If one throws, runInTransaction ends without success and none of the
     * deletes are kept.
     */
    override fun deleteByChannelIds(channelIds: ArrayList<String>) = database.runInTransaction(Runnable {
        deleteConnectionAbosByChannelIds(channelIds)
        deleteRegionAbosByChannelIds(channelIds)
        deleteIntervalAbosByChannelIds(channelIds)
        deleteJourneyAbosByChannelIds(channelIds)
    })

    /**
     * Replaces the channel list of one journey abo through journeyAboChannelsUpdateStatement, with
     * the serialised list in slot 1 and the id in slot 2.
     */
    suspend fun updateJourneyAboChannels(id: String?, updated: List<String>) = CoroutinesRoom.execute(database, true, Callable {
        val statement = journeyAboChannelsUpdateStatement.acquire()
        val channelIds = RoomConverters.stringListToString(updated)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        if (id == null) statement.bindNull(2) else statement.bindString(2, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            Unit
        } finally {
            database.endTransaction()
            journeyAboChannelsUpdateStatement.release(statement)
        }
    })

    // ---- section (was haf/PushAboDaoImpl.kt)
    // Room access to the stored push abos and their push events.

  val insertionAdapterOfConnectionPushAbo: ConnectionAboInsertionAdapter = ConnectionAboInsertionAdapter(database)

  val insertionAdapterOfIntervalPushAbo: IntervalAboInsertionAdapter = IntervalAboInsertionAdapter(database)

  val insertionAdapterOfPushEvent: PushEventInsertionAdapter = PushEventInsertionAdapter(database)

  /**
   * Used by updateAboDate, with the date as a timestamp in slot 1 and the id in slot 2.
   */
  val updateAboDateStatement: IntervalAboUpdateStatement = IntervalAboUpdateStatement(database)

  /**
   * Used by markEventsRead, with the abo id in slot 1.
   */
  val aboUpdateStatement: PushEventUpdateStatement = PushEventUpdateStatement(database)

  /**
   * Used by clear(). It is the same statement class that clearEvents uses, held in a separate
   * field.
   */
  val clearStatement: ClearEventsStatement = ClearEventsStatement(database)

  /**
   * All connection abos ordered by id with their push events, re-emitted when connection_abo or
   * push_event changes. observeAllAbos uses it as the first of its four flows, and abos without
   * events get empty lists.
   */
  override fun getConnectionAbosWithEvents(): Flow<List<ConnectionAboWithEvents>> {
    // Acquired once for the flow, reused by every emission and released in finalize.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo ORDER BY id", 0)
    return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "connection_abo"),
        object : Callable<List<ConnectionAboWithEvents>> {
          override fun call(): List<ConnectionAboWithEvents> {
            database.beginTransaction()
            try {
              val cursor: Cursor = query(database, query, true, null)
              try {
                val connectionIndex = getColumnIndexOrThrow(cursor, "connection")
                val reqParamsIndex = getColumnIndexOrThrow(cursor, "reqParams")
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val checksumIndex = getColumnIndexOrThrow(cursor, "checksum")
                val checksumAnyDayIndex = getColumnIndexOrThrow(cursor, "checksumAnyDay")
                val isNavigationAboIndex = getColumnIndexOrThrow(cursor, "isNavigationAbo")
                val statusIndex = getColumnIndexOrThrow(cursor, "status")
                val selectedWeekdaysIndex = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val partDescriptionIndex = getColumnIndexOrThrow(cursor, "partDescription")
                val monitorFlagsIndex = getColumnIndexOrThrow(cursor, "monitorFlags")
                val endDateIndex = getColumnIndexOrThrow(cursor, "endDate")
                val subscribedChannelIdsIndex = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val noSoundIndex = getColumnIndexOrThrow(cursor, "noSound")
                val pauseLimitIndex = getColumnIndexOrThrow(cursor, "pauseLimit")
                val notifyDepartureWithoutRTMinIndex = getColumnIndexOrThrow(cursor,
                    "notifyDepartureWithoutRTMin")
                val notifyLeadTimeIndex = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val notifyInitialDelayIndex = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                // Collect all abo ids first so that their events can be loaded in one go
                val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                // First pass: registers each distinct connection abo id with an empty list.
                while (cursor.moveToNext()) {
                  val aboId = cursor.getString(idIndex)
                  if (eventsByAboId.get(aboId) == null) {
                    eventsByAboId.put(aboId, ArrayList())
                  }
                }
                // Rewinds so the building loop starts at the first row again.
                cursor.moveToPosition(-1)
                fillEventsByAboId(eventsByAboId)
                val result = ArrayList<ConnectionAboWithEvents>(cursor.count)
                while (cursor.moveToNext()) {
                  val abo: ConnectionPushAbo?
                  if (cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex)
                      && cursor.isNull(idIndex) && cursor.isNull(checksumIndex)
                      && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex)
                      && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                      && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                      && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                      && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                      && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                      && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                    // Only a row with all seventeen columns null leaves abo null.
                    abo = null
                  } else {
                    // The connection and the request parameters are both needed by the
                    // constructor, so both are converted first.
                    val connection: Connection = AboConverters.connectionFromString(
                        if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
                    val requestParams: ConnectionRequestParams =
                        AboConverters.connectionRequestParamsFromString(
                            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
                    // The remaining columns are assigned after construction, each converted from a
                    // possibly-null cursor value.
                    abo = ConnectionPushAbo(connection, requestParams)
                    abo.id = cursor.getString(idIndex)
                    abo.checksum = if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex)
                    abo.checksumAnyDay = if (cursor.isNull(checksumAnyDayIndex)) null
                        else cursor.getString(checksumAnyDayIndex)
                    abo.isNavigationAbo = cursor.getInt(isNavigationAboIndex) != 0
                    abo.status = RoomConverters.statusFromString(if (cursor.isNull(statusIndex)) null
                        else cursor.getString(statusIndex))
                    abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                        if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex))
                    abo.partDescription = if (cursor.isNull(partDescriptionIndex)) null
                        else cursor.getString(partDescriptionIndex)
                    abo.monitorFlags = RoomConverters.stringListFromString(
                        if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex))
                    abo.endDate = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
                    abo.subscribedChannelIds = RoomConverters.stringListFromString(
                        if (cursor.isNull(subscribedChannelIdsIndex)) null
                        else cursor.getString(subscribedChannelIdsIndex))
                    abo.noSound = cursor.getInt(noSoundIndex) != 0
                    abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex))
                    abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinIndex)
                    abo.notifyLeadTime = cursor.getInt(notifyLeadTimeIndex)
                    abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayIndex)
                  }
                  // Takes the list filled by fillEventsByAboId for this id, or falls back to an
                  // empty one.
                  var events: ArrayList<PushEvent>? = eventsByAboId.get(cursor.getString(idIndex))
                  if (events == null) {
                    events = ArrayList()
                  }
                  // Each row adds exactly one entry, in the ORDER BY id order of the query.
                  result.add(ConnectionAboWithEvents(abo!!, events))
                }
                database.setTransactionSuccessful()
                return result
              } finally {
                cursor.close()
              }
            } finally {
              database.endTransaction()
            }
          }

          // The query is shared by every emission, so it is released only when the callable is
          // finalized.
          fun finalize() {
            query.release()
          }
        })
  }

  /**
   * Flow of the connection abos that have at least one push event. The filter is done in SQL with
   * the same EXISTS test as the journey, interval and region variants, and no ORDER BY is given.
   */
  fun getConnectionAbosWithAnyEvent(): Flow<List<ConnectionAboWithEvents>> {
    // IS in the correlated subquery compares null-safely, so a null aboId matches a null id.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS connection_abo.id))",
        0)
    return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "connection_abo"),
        object : Callable<List<ConnectionAboWithEvents>> {
          override fun call(): List<ConnectionAboWithEvents> {
            database.beginTransaction()
            try {
              val cursor: Cursor = query(database, query, true, null)
              try {
                val connectionIndex = getColumnIndexOrThrow(cursor, "connection")
                val reqParamsIndex = getColumnIndexOrThrow(cursor, "reqParams")
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val checksumIndex = getColumnIndexOrThrow(cursor, "checksum")
                val checksumAnyDayIndex = getColumnIndexOrThrow(cursor, "checksumAnyDay")
                val isNavigationAboIndex = getColumnIndexOrThrow(cursor, "isNavigationAbo")
                val statusIndex = getColumnIndexOrThrow(cursor, "status")
                val selectedWeekdaysIndex = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val partDescriptionIndex = getColumnIndexOrThrow(cursor, "partDescription")
                val monitorFlagsIndex = getColumnIndexOrThrow(cursor, "monitorFlags")
                val endDateIndex = getColumnIndexOrThrow(cursor, "endDate")
                val subscribedChannelIdsIndex = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val noSoundIndex = getColumnIndexOrThrow(cursor, "noSound")
                val pauseLimitIndex = getColumnIndexOrThrow(cursor, "pauseLimit")
                val notifyDepartureWithoutRTMinIndex = getColumnIndexOrThrow(cursor,
                    "notifyDepartureWithoutRTMin")
                val notifyLeadTimeIndex = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val notifyInitialDelayIndex = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                // Collect all abo ids first so that their events can be loaded in one go
                val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                // First pass: registers the ids of the connection abos that passed the EXISTS
                // filter.
                while (cursor.moveToNext()) {
                  val aboId = cursor.getString(idIndex)
                  if (eventsByAboId.get(aboId) == null) {
                    eventsByAboId.put(aboId, ArrayList())
                  }
                }
                // Rewinds after the id pass.
                cursor.moveToPosition(-1)
                // Every registered id has at least one event, because of the EXISTS filter in the
                // query.
                fillEventsByAboId(eventsByAboId)
                val result = ArrayList<ConnectionAboWithEvents>(cursor.count)
                while (cursor.moveToNext()) {
                  val abo: ConnectionPushAbo?
                  if (cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex)
                      && cursor.isNull(idIndex) && cursor.isNull(checksumIndex)
                      && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex)
                      && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                      && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                      && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                      && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                      && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                      && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                    abo = null
                  } else {
                    val connection: Connection = AboConverters.connectionFromString(
                        if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
                    val requestParams: ConnectionRequestParams =
                        AboConverters.connectionRequestParamsFromString(
                            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
                    abo = ConnectionPushAbo(connection, requestParams)
                    abo.id = cursor.getString(idIndex)
                    abo.checksum = if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex)
                    abo.checksumAnyDay = if (cursor.isNull(checksumAnyDayIndex)) null
                        else cursor.getString(checksumAnyDayIndex)
                    abo.isNavigationAbo = cursor.getInt(isNavigationAboIndex) != 0
                    abo.status = RoomConverters.statusFromString(if (cursor.isNull(statusIndex)) null
                        else cursor.getString(statusIndex))
                    abo.selectedWeekdays = RoomConverters.weekdaysFromString(
                        if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex))
                    abo.partDescription = if (cursor.isNull(partDescriptionIndex)) null
                        else cursor.getString(partDescriptionIndex)
                    abo.monitorFlags = RoomConverters.stringListFromString(
                        if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex))
                    abo.endDate = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
                    abo.subscribedChannelIds = RoomConverters.stringListFromString(
                        if (cursor.isNull(subscribedChannelIdsIndex)) null
                        else cursor.getString(subscribedChannelIdsIndex))
                    abo.noSound = cursor.getInt(noSoundIndex) != 0
                    abo.pauseLimit = AboConverters.calendarDateFromTimestamp(
                        if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex))
                    abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinIndex)
                    abo.notifyLeadTime = cursor.getInt(notifyLeadTimeIndex)
                    abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayIndex)
                  }
                  // Falls back to an empty list for an id that is missing from the map.
                  var events: ArrayList<PushEvent>? = eventsByAboId.get(cursor.getString(idIndex))
                  if (events == null) {
                    events = ArrayList()
                  }
                  result.add(ConnectionAboWithEvents(abo!!, events))
                }
                database.setTransactionSuccessful()
                return result
              } finally {
                cursor.close()
              }
            } finally {
              database.endTransaction()
            }
          }

          fun finalize() {
            query.release()
          }
        })
  }

  /**
   * Stores a date for the row with this id through updateAboDateStatement. The date is converted
   * to a timestamp and bound to slot 1, or NULL when the conversion gives null, and the id is
   * bound to slot 2.
   */
  override fun updateAboDate(id: String?, date: CalendarDate?) {
    database.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = updateAboDateStatement.acquire()
    // Converted before the statement runs, so only the long value reaches SQL.
    val timestamp: Long? = AboConverters.calendarDateToTimestamp(date)
    if (timestamp == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, timestamp)
    }
    if (id == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, id)
    }
    database.beginTransaction()
    try {
      statement.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      updateAboDateStatement.release(statement)
    }
  }

  /**
   * Blocking lookup of one interval abo by id, without its events, or null. It is the second table
   * that findAboById tries.
   */
  fun getIntervalAbo(id: String?): IntervalPushAbo? {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = query(database, query, false, null)
    // try is used as an expression, so its last value, the abo or null, becomes the return value.
    // The finally block still closes the cursor and releases the query.
    return try {
      val reqParamsIndex = getColumnIndexOrThrow(cursor, "reqParams")
      val idIndex = getColumnIndexOrThrow(cursor, "id")
      val statusIndex = getColumnIndexOrThrow(cursor, "status")
      val selectedWeekdaysIndex = getColumnIndexOrThrow(cursor, "selectedWeekdays")
      val partDescriptionIndex = getColumnIndexOrThrow(cursor, "partDescription")
      val monitorFlagsIndex = getColumnIndexOrThrow(cursor, "monitorFlags")
      val endDateIndex = getColumnIndexOrThrow(cursor, "endDate")
      val subscribedChannelIdsIndex = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
      val noSoundIndex = getColumnIndexOrThrow(cursor, "noSound")
      val pauseLimitIndex = getColumnIndexOrThrow(cursor, "pauseLimit")
      val notifyDepartureWithoutRTMinIndex = getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
      val notifyLeadTimeIndex = getColumnIndexOrThrow(cursor, "notifyLeadTime")
      val notifyInitialDelayIndex = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
      // An empty result skips the build and gives null.
      if (cursor.moveToFirst()) {
        val requestParams: ConnectionRequestParams = AboConverters.connectionRequestParamsFromString(
            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
        // Built from the request parameters alone; every other column is assigned afterwards.
        val abo = IntervalPushAbo(requestParams)
        abo.id = cursor.getString(idIndex)
        abo.status = RoomConverters.statusFromString(if (cursor.isNull(statusIndex)) null
            else cursor.getString(statusIndex))
        abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(selectedWeekdaysIndex)) null
            else cursor.getString(selectedWeekdaysIndex))
        abo.partDescription = if (cursor.isNull(partDescriptionIndex)) null else cursor.getString(partDescriptionIndex)
        abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(monitorFlagsIndex)) null
            else cursor.getString(monitorFlagsIndex))
        abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(endDateIndex)) null
            else cursor.getLong(endDateIndex))
        abo.subscribedChannelIds = RoomConverters.stringListFromString(
            if (cursor.isNull(subscribedChannelIdsIndex)) null else cursor.getString(subscribedChannelIdsIndex))
        abo.noSound = cursor.getInt(noSoundIndex) != 0
        abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(pauseLimitIndex)) null
            else cursor.getLong(pauseLimitIndex))
        abo.notifyDepartureWithoutRTMin = cursor.getInt(notifyDepartureWithoutRTMinIndex)
        abo.notifyLeadTime = cursor.getInt(notifyLeadTimeIndex)
        abo.notifyInitialDelay = cursor.getInt(notifyInitialDelayIndex)
        abo
      } else {
        null
      }
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * Runs clearStatement in its own transaction and releases it in finally. What it deletes is
   * defined by ClearEventsStatement's SQL.
   */
  override fun clear() {
    database.assertNotSuspendingTransaction()
    // Acquired before the transaction begins; released after it ends, on every path.
    val statement: SupportSQLiteStatement = clearStatement.acquire()
    database.beginTransaction()
    try {
      statement.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      clearStatement.release(statement)
    }
  }

    // ---- section (was haf/PushAboDaoImpl.2.kt)

    @JvmField
    val _deleteJourneyAboStatement: DeleteJourneyAboStatement = DeleteJourneyAboStatement(database)

    @JvmField
    val _deleteRegionAboStatement: DeleteRegionAboStatement = DeleteRegionAboStatement(database)

    @JvmField
    val _clearConnectionAbosStatement: ClearConnectionAbosStatement = ClearConnectionAbosStatement(database)

    @JvmField
    val _clearIntervalAbosStatement: ClearIntervalAbosStatement = ClearIntervalAbosStatement(database)

    @JvmField
    val _aboDaoHolder: SubscribedChannelsUpdateStatement = SubscribedChannelsUpdateStatement(database)

    /**
     * All interval abos ordered by id with their push events, re-emitted when interval_abo or
     * push_event changes. observeAllAbos uses it as its second flow, and abos without events get
     * empty lists.
     */
    override fun observeIntervalAbosOrderedById(): Flow<List<AboWithEvents>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo ORDER BY id", 0)
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<List<AboWithEvents>> {
            override fun call(): List<AboWithEvents> {
                database.beginTransaction()
                try {
                    val cursor = query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "reqParams")
                        val columnIndexOrThrow1 = getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        // The this@PushAboDao label is needed because a bare this inside the
                        // anonymous Callable would refer to the callable, not to the DAO.
                        this@PushAboDao.fillEventsByAboId(map)
                        val list = ArrayList<AboWithEvents>(cursor.count)
                        while (cursor.moveToNext()) {
                            val abo: IntervalPushAbo?
                            if (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow1)
                                    && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3)
                                    && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5)
                                    && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7)
                                    && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9)
                                    && cursor.isNull(columnIndexOrThrow10)
                                    && (cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12))) {
                                // Only a row with all thirteen interval columns null leaves abo
                                // null.
                                abo = null
                            } else {
                                val s1: String?
                                if (cursor.isNull(columnIndexOrThrow)) {
                                    s1 = null
                                } else {
                                    s1 = cursor.getString(columnIndexOrThrow)
                                }
                                val requestParams = AboConverters.connectionRequestParamsFromString(s1)
                                // The request parameters are the only constructor argument; every
                                // other field is assigned afterwards.
                                abo = IntervalPushAbo(requestParams)
                                abo.id = cursor.getString(columnIndexOrThrow1)
                                abo.status = RoomConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3))
                                abo.partDescription = if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4)
                                abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getLong(columnIndexOrThrow6))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow7))
                                        null else cursor.getString(columnIndexOrThrow7))
                                abo.noSound = cursor.getInt(columnIndexOrThrow8) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow9)) null
                                        else cursor.getLong(columnIndexOrThrow9))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(columnIndexOrThrow10)
                                abo.notifyLeadTime = cursor.getInt(columnIndexOrThrow11)
                                abo.notifyInitialDelay = cursor.getInt(columnIndexOrThrow12)
                            }
                            // An id with no entry in the map gets a new empty list.
                            var list1 = map.get(cursor.getString(columnIndexOrThrow1))
                            if (list1 == null) {
                                list1 = ArrayList()
                            }
                            list.add(AboWithEvents(abo!!, list1))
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

            fun finalize() {
                query.release()
            }
        })
    }

    /**
     * All ids in region_abo, null ids included. getAllAboIds adds this list in its last join.
     */
    fun getRegionAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM region_abo", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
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
     * Updates the push events of one abo through aboUpdateStatement, with aboId in slot 1, inside
     * its own transaction. Which columns change is defined by PushEventUpdateStatement's SQL.
     */
    override fun markEventsRead(aboId: String?) {
        database.assertNotSuspendingTransaction()
        val statement: SupportSQLiteStatement = aboUpdateStatement.acquire()
        // A null aboId is bound as SQL NULL.
        if (aboId == null) statement.bindNull(1) else statement.bindString(1, aboId)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            aboUpdateStatement.release(statement)
        }
    }

    /**
     * Copies received into timestamp for every push event. That makes hasPendingEvents false for
     * every event whose received time is not null.
     */
    override fun markAllRead() {
        database.assertNotSuspendingTransaction()
        // runInTransaction commits when the block returns normally and rolls back when it throws.
        database.runInTransaction {
            // compileStatement builds a new statement on every call instead of using a shared
            // holder. use closes it once the update has run.
            database.compileStatement("UPDATE push_event SET timestamp = received").use { it.executeUpdateDelete() }
        }
    }

    /**
     * Creates the four list flows in the order connection, interval, journey, region and hands
     * them, with an AllAbosCombiner, to CombinedAboFlow. Creating them runs no query, because a
     * createFlow flow reads only when it is collected.
     */
    override fun observeAllAbos(): CombinedAboFlow {
        val connectionAbos = getConnectionAbosWithEvents()
        val intervalAbos = observeIntervalAbosOrderedById()
        val journeyAbos = getAllJourneyAbos()
        val regionAbos = getRegionAboFlow()
        val combiner = AllAbosCombiner()
        // The array keeps the element type open as Flow<*>, because each of the four flows emits a
        // different list type.
        val flows = arrayOf<Flow<*>>(connectionAbos, intervalAbos, journeyAbos, regionAbos)
        return CombinedAboFlow(flows, combiner)
    }

    // Only region abos that have at least one push event
    fun observeRegionAbosWithEvents(): Flow<List<RegionAboWithEvents>> {
        // The EXISTS filter is applied in SQL, so fillEventsByAboId is only asked about ids that
        // have events. No ORDER BY is given, so rows come in SQLite's order.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS region_abo.id))",
                0)
        // Both tables are watched, so a region abo's first event makes it appear in a new
        // emission.
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "region_abo"), object : Callable<List<RegionAboWithEvents>> {
            override fun call(): List<RegionAboWithEvents> {
                database.beginTransaction()
                try {
                    val cursor = query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "regionId")
                        val columnIndexOrThrow1 = getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "regionName")
                        val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        // Labelled with this@PushAboDao because a bare this would refer to the
                        // anonymous Callable.
                        this@PushAboDao.fillEventsByAboId(map)
                        val list = ArrayList<RegionAboWithEvents>(cursor.count)
                        while (cursor.moveToNext()) {
                            val abo: RegionPushAbo?
                            if (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow1)
                                    && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3)
                                    && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5)
                                    && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7)
                                    && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9)
                                    && cursor.isNull(columnIndexOrThrow10) && (cursor.isNull(columnIndexOrThrow11)
                                    && (cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13)))) {
                                abo = null
                            } else {
                                // regionId is read with getInt, with no null check, and passed to
                                // the constructor.
                                val regionId = cursor.getInt(columnIndexOrThrow)
                                abo = RegionPushAbo(regionId)
                                abo.id = cursor.getString(columnIndexOrThrow1)
                                abo.regionName = if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2)
                                abo.status = RoomConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4))
                                abo.partDescription = if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5)
                                abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getString(columnIndexOrThrow6))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow7)) null
                                        else cursor.getLong(columnIndexOrThrow7))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow8))
                                        null else cursor.getString(columnIndexOrThrow8))
                                abo.noSound = cursor.getInt(columnIndexOrThrow9) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow10)) null
                                        else cursor.getLong(columnIndexOrThrow10))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(columnIndexOrThrow11)
                                abo.notifyLeadTime = cursor.getInt(columnIndexOrThrow12)
                                abo.notifyInitialDelay = cursor.getInt(columnIndexOrThrow13)
                            }
                            // Falls back to an empty list when the map has no entry for this id.
                            var list1 = map.get(cursor.getString(columnIndexOrThrow1))
                            if (list1 == null) {
                                list1 = ArrayList()
                            }
                            list.add(RegionAboWithEvents(abo!!, list1))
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

            fun finalize() {
                query.release()
            }
        })
    }

    /**
     * Flow of one interval abo with its push events, or null while no interval_abo row has this
     * id. It re-emits when interval_abo or push_event changes.
     */
    override fun observeIntervalAbo(id: String?): Flow<AboWithEvents?> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        // The id is bound once, above; every emission reuses this query object until finalize
        // releases it.
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<AboWithEvents?> {
            override fun call(): AboWithEvents? {
                database.beginTransaction()
                try {
                    val cursor = query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "reqParams")
                        val columnIndexOrThrow1 = getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        // Registers at most one id, so a single push_event query runs.
                        this@PushAboDao.fillEventsByAboId(map)
                        // Stays null when moveToFirst finds no row.
                        val result: AboWithEvents?
                        if (cursor.moveToFirst()) {
                            val abo: IntervalPushAbo?
                            if (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow1)
                                    && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3)
                                    && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5)
                                    && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7)
                                    && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9)
                                    && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11)
                                    && cursor.isNull(columnIndexOrThrow12)) {
                                abo = null
                            } else {
                                val requestParams = AboConverters.connectionRequestParamsFromString(if (cursor.isNull(columnIndexOrThrow)) null
                                        else cursor.getString(columnIndexOrThrow))
                                abo = IntervalPushAbo(requestParams)
                                abo.id = cursor.getString(columnIndexOrThrow1)
                                abo.status = RoomConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2))
                                abo.selectedWeekdays = RoomConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3))
                                abo.partDescription = if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4)
                                abo.monitorFlags = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5))
                                abo.endDate = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getLong(columnIndexOrThrow6))
                                abo.subscribedChannelIds = RoomConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow7))
                                        null else cursor.getString(columnIndexOrThrow7))
                                abo.noSound = cursor.getInt(columnIndexOrThrow8) != 0
                                abo.pauseLimit = AboConverters.calendarDateFromTimestamp(if (cursor.isNull(columnIndexOrThrow9)) null
                                        else cursor.getLong(columnIndexOrThrow9))
                                abo.notifyDepartureWithoutRTMin = cursor.getInt(columnIndexOrThrow10)
                                abo.notifyLeadTime = cursor.getInt(columnIndexOrThrow11)
                                abo.notifyInitialDelay = cursor.getInt(columnIndexOrThrow12)
                            }
                            // The list filled for this id, or an empty list when the map has none.
                            val list = map.get(cursor.getString(columnIndexOrThrow1))
                            val list1 = list ?: ArrayList()
                            // The abo is paired with its events; a found row always yields exactly
                            // one result.
                            result = AboWithEvents(abo!!, list1)
                        } else {
                            result = null
                        }
                        database.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            fun finalize() {
                query.release()
            }
        })
    }

    /**
     * True when connection_abo holds at least one row. It is the first check in hasAnyAbos.
     */
    fun hasConnectionAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo LIMIT 1)", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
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

    // Request params of all other interval abos that run on the same weekdays
    override fun getOtherIntervalRequestParams(id: String?, selectedWeekdays: String?): ArrayList<ConnectionRequestParams?> {
        // id IS NOT ? leaves out only the given abo, and selectedWeekdays IS ? needs an exact
        // match. For example, with id a and weekdays w, rows b and c stored on w are returned,
        // while a itself and rows on other weekdays are not.
        val query = RoomSQLiteQuery.acquire("SELECT reqParams FROM interval_abo WHERE id IS NOT ? AND selectedWeekdays IS ?",
                2)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        if (selectedWeekdays == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, selectedWeekdays)
        }
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            // One entry per row. Each reqParams value is converted even when it is null, so null
            // entries are possible.
            val list = ArrayList<ConnectionRequestParams?>(cursor.count)
            while (cursor.moveToNext()) {
                // Only the reqParams column is selected, so it is read from position 0.
                list.add(AboConverters.connectionRequestParamsFromString(if (cursor.isNull(0)) null else cursor.getString(0)))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * True when interval_abo holds at least one row. It is the second check in hasAnyAbos.
     */
    fun hasIntervalAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo LIMIT 1)", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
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
}

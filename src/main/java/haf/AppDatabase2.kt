package haf

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushDatabase
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Holds one prepared adapter or statement per operation, all built once against the same database,
 * so repeated calls reuse them instead of compiling SQL again.
 */
class AppDatabase2 constructor(database: PushDatabase) : PushAboRepository {
    @JvmField
    val converters = AboConverters()
    @JvmField
    val database: RoomDatabase = database
    @JvmField
    val connectionAboInsertAdapter = ConnectionAboInsertAdapter(database)
    @JvmField
    val intervalAboInsertAdapter = IntervalAboInsertAdapter(database)
    /**
     * This adapter takes the repository itself, so it must be created after converters, which it
     * may need.
     */
    @JvmField
    val pushEventInsertAdapter = PushEventInsertAdapter(this, database)
    @JvmField
    val journeyAboInsertAdapter = JourneyAboInsertAdapter(database)
    @JvmField
    val regionAboInsertAdapter = RegionAboInsertAdapter(database)
    @JvmField
    val connectionAboUpdateAdapter = ConnectionAboUpdateAdapter(database)
    @JvmField
    val intervalAboUpdateAdapter = IntervalAboUpdateAdapter(database)
    @JvmField
    val journeyAboUpdateAdapter = JourneyAboUpdateAdapter(database)
    @JvmField
    val regionAboUpdateAdapter = RegionAboUpdateAdapter(database)
    @JvmField
    val deleteConnectionAboStatement = DeleteConnectionAboStatement(database)
    @JvmField
    val deleteIntervalAboStatement = DeleteIntervalAboStatement(database)
    @JvmField
    val deleteJourneyAboStatement = DeleteJourneyAboStatement(database)
    @JvmField
    val deleteRegionAboStatement = DeleteRegionAboStatement(database)
    @JvmField
    val deleteEventsStatement = DeleteEventsStatement(database)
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
    @JvmField
    val updateIntervalAboPauseStatement = UpdateIntervalAboPauseStatement(database)
    @JvmField
    val updateStringListStatement = UpdateStringListStatement(database)
    @JvmField
    val updateJourneyAboPauseStatement = UpdateJourneyAboPauseStatement(database)
    @JvmField
    val updateRegionAboPauseStatement = UpdateRegionAboPauseStatement(database)
    @JvmField
    val deleteAllAbosStatement = DeleteAllAbosStatement(database)
    @JvmField
    val deleteAllEventsStatement = DeleteAllEventsStatement(database)
    @JvmField
    val deleteOldEventsStatement = DeleteOldEventsStatement(database)
    @JvmField
    val updateChecksumStatement = UpdateChecksumStatement(database)

    override fun getEventsByAboId(aboId: String?): ArrayList<PushEvent> {
        // IS rather than = makes a null aboId select events with no abo, since = never matches
        // NULL in SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId IS ?", 1)
        var _argIndex = 1
        if (aboId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, aboId)
        }
        // This blocking query must not run inside a suspending transaction on the same thread,
        // where it could deadlock; Room throws here instead.
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            val _cursorIndexOfAboId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "aboId")
            val _cursorIndexOfReceived: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "received")
            val _cursorIndexOfMessage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "message")
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")
            // The list is sized to the row count so it does not grow while rows are added.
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
                // The received timestamp goes through the constructor while id and timestamp are
                // set afterwards, so both must be read from the same row before moving on.
                val _item = PushEvent(_tmpAboId, AboConverters.myCalendarFromTimestamp(_tmpReceived), _tmpMessage)
                // id is read with getInt, so a null id would become 0.
                _item.setId(_cursor.getInt(_cursorIndexOfId))
                val _tmpTimestamp: Long?
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                }
                _item.setTimestamp(AboConverters.myCalendarFromTimestamp(_tmpTimestamp))
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs inside a Room transaction on Room's own executor, so callers can invoke it from any
     * coroutine without blocking the main thread.
     */
    suspend fun updateStringListById(id: String?, values: List<String>?) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                val _stmt: SupportSQLiteStatement = updateStringListStatement.acquire()
                var _argIndex = 1
                // The list is stored as one string column; a null list is written as SQL NULL
                // rather than an empty string.
                val _tmp: String? = PushFieldConverters.stringListToString(values)
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, _tmp)
                }
                // Binding order follows the statement's placeholders: the value first, then the id
                // in the WHERE clause.
                _argIndex = 2
                if (id == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, id)
                }
                // The update runs in its own transaction, and the shared statement is released in
                // the finally even when it fails, so it is always back in the pool for the next
                // caller.
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    updateStringListStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * All lookups share one transaction so the four tables are read from the same database state.
     */
    override fun findAboById(id: String): MonitorSubscription? {
        // Each abo table is queried within this one transaction, and the first non-null hit wins,
        // so an id present in two tables resolves to the earlier type.
        database.beginTransaction()
        try {
            // Each abo table is tried in turn until one holds the id
            return (getConnectionAbo(id) ?: getIntervalAbo(id) ?: findJourneyAbo(id)
                ?: getRegionAbo(id)).also { database.setTransactionSuccessful() }
        } finally {
            // A lookup that throws ends the transaction without marking it successful.
            database.endTransaction()
        }
    }

    override fun findRegionAboFlow(id: String?): Flow<RegionAboWithEvents?> {
        // IS rather than = makes a null id match rows whose id is null, since = never matches NULL
        // in SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE id IS ? LIMIT 1", 1)
        var _argIndex = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        // The flow re-runs this callable whenever push_event or region_abo changes, so the
        // statement is bound once here and reused by every emission rather than acquired per call.
        return CoroutinesRoom.createFlow(database, true, arrayOf<String>("push_event", "region_abo"), object :
            Callable<RegionAboWithEvents?> {
            @Throws(Exception::class)
            override fun call(): RegionAboWithEvents? {
                // The abo row and its events come from two queries, and the transaction keeps
                // another writer from changing push_event between them.
                database.beginTransaction()
                try {
                    // Passing true lets Room wrap the cursor so the row count is known up front,
                    // and the query runs inside the transaction opened above so the abo row and
                    // its events are read from the same database state.
                    val _cursor: Cursor = DBUtil.query(database, _statement, true, null)
                    try {
                        val _cursorIndexOfRegionId: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "regionId")
                        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfRegionName: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "regionName")
                        val _cursorIndexOfStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "status")
                        val _cursorIndexOfSelectedWeekdays: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "selectedWeekdays")
                        val _cursorIndexOfPartDescription: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "partDescription")
                        val _cursorIndexOfMonitorFlags: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "monitorFlags")
                        val _cursorIndexOfEndDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate")
                        val _cursorIndexOfSubscribedChannelIds: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedChannelIds")
                        val _cursorIndexOfNoSound: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "noSound")
                        val _cursorIndexOfPauseLimit: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "pauseLimit")
                        val _cursorIndexOfNotifyDepartureWithoutRTMin: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyDepartureWithoutRTMin"
                        )
                        val _cursorIndexOfNotifyLeadTime: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyLeadTime"
                        )
                        val _cursorIndexOfNotifyInitialDelay: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyInitialDelay"
                        )
                        // Collect all abo ids first so their events can be loaded in one pass
                        val _collectionEvents: ArrayMap<String, ArrayList<PushEvent>> =
                            ArrayMap<String, ArrayList<PushEvent>>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
                            if (_collectionEvents.get(_tmpKey) == null) {
                                _collectionEvents.put(_tmpKey, ArrayList())
                            }
                        }
                        // The first pass leaves the cursor after the last row, so it is rewound
                        // before the row is read again; moveToFirst below would also reposition
                        // it, but the rewind keeps the cursor state consistent after
                        // fillEventsByAboId runs.
                        _cursor.moveToPosition(-1)
                        // Every key in the map must already hold an empty list before this call,
                        // because the events are added to those lists, and an abo with no events
                        // keeps its empty list rather than getting null.
                        fillEventsByAboId(_collectionEvents)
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
                                _tmpAbo = null
                            } else {
                                val _tmpRegionId: Int
                                // regionId is read with getInt, so a null regionId on an otherwise
                                // filled row becomes 0 rather than null.
                                _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId)
                                _tmpAbo = RegionPushAbo(_tmpRegionId)
                                val _tmpId: String?
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfId)
                                }
                                _tmpAbo.setId(_tmpId)
                                val _tmpRegionName: String?
                                if (_cursor.isNull(_cursorIndexOfRegionName)) {
                                    _tmpRegionName = null
                                } else {
                                    _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName)
                                }
                                _tmpAbo.setRegionName(_tmpRegionName)
                                val _tmpStatus: String?
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                                }
                                _tmpAbo.setStatus(PushFieldConverters.statusFromString(_tmpStatus))
                                val _tmpSelectedWeekdays: String?
                                if (_cursor.isNull(_cursorIndexOfSelectedWeekdays)) {
                                    _tmpSelectedWeekdays = null
                                } else {
                                    _tmpSelectedWeekdays = _cursor.getString(_cursorIndexOfSelectedWeekdays)
                                }
                                _tmpAbo.setSelectedWeekdays(PushFieldConverters.weekdaysFromString(_tmpSelectedWeekdays))
                                val _tmpPartDescription: String?
                                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                                    _tmpPartDescription = null
                                } else {
                                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription)
                                }
                                _tmpAbo.setPartDescription(_tmpPartDescription)
                                val _tmpMonitorFlags: String?
                                if (_cursor.isNull(_cursorIndexOfMonitorFlags)) {
                                    _tmpMonitorFlags = null
                                } else {
                                    _tmpMonitorFlags = _cursor.getString(_cursorIndexOfMonitorFlags)
                                }
                                _tmpAbo.setMonitorFlags(PushFieldConverters.stringListFromString(_tmpMonitorFlags))
                                val _tmpEndDate: Long?
                                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                                    _tmpEndDate = null
                                } else {
                                    _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate)
                                }
                                _tmpAbo.setEndDate(AboConverters.myCalendarFromTimestamp(_tmpEndDate))
                                val _tmpSubscribedChannelIds: String?
                                if (_cursor.isNull(_cursorIndexOfSubscribedChannelIds)) {
                                    _tmpSubscribedChannelIds = null
                                } else {
                                    _tmpSubscribedChannelIds = _cursor.getString(_cursorIndexOfSubscribedChannelIds)
                                }
                                _tmpAbo.setSubscribedChannelIds(PushFieldConverters.stringListFromString(_tmpSubscribedChannelIds))
                                val _tmpNoSound: Boolean
                                // SQLite keeps booleans as integers, so any non-zero value reads
                                // as true and a null column reads as 0, which is false.
                                _tmp = _cursor.getInt(_cursorIndexOfNoSound)
                                _tmpNoSound = _tmp != 0
                                _tmpAbo.setNoSound(_tmpNoSound)
                                val _tmpPauseLimit: Long?
                                if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                                    _tmpPauseLimit = null
                                } else {
                                    _tmpPauseLimit = _cursor.getLong(_cursorIndexOfPauseLimit)
                                }
                                _tmpAbo.setPauseLimit(AboConverters.myCalendarFromTimestamp(_tmpPauseLimit))
                                val _tmpNotifyDepartureWithoutRTMin: Int
                                // These three notify fields are plain ints, so a null column is
                                // read as 0.
                                _tmpNotifyDepartureWithoutRTMin =
                                    _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin)
                                _tmpAbo.setNotifyDepartureWithoutRTMin(_tmpNotifyDepartureWithoutRTMin)
                                val _tmpNotifyLeadTime: Int
                                _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime)
                                _tmpAbo.setNotifyLeadTime(_tmpNotifyLeadTime)
                                val _tmpNotifyInitialDelay: Int
                                _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay)
                                _tmpAbo.setNotifyInitialDelay(_tmpNotifyInitialDelay)
                            }
                            val _tmpEventsCollection: ArrayList<PushEvent>?
                            val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
                            _tmpEventsCollection = _collectionEvents.get(_tmpKey_1)
                            val _tmpEvents: ArrayList<PushEvent>
                            // A missing entry falls back to an empty list, so the result never
                            // carries null events.
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection
                            } else {
                                _tmpEvents = ArrayList()
                            }
                            // The abo may be null here when the row was all nulls, but the events
                            // list is always present.
                            _result = RegionAboWithEvents(_tmpAbo, _tmpEvents)
                        } else {
                            _result = null
                        }
                        // The transaction is marked successful only after the result is fully
                        // built; an exception while reading rolls it back in the finally below.
                        database.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // The statement is shared by every re-run of the flow, so it is returned to Room's
            // pool only when this callable is garbage-collected, not after each query.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * The channel id is bound directly as the LIKE pattern, so matching depends on the caller's
     * pattern text, and a null id matches no rows.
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
        // The cancellation signal lets the query be interrupted when the calling coroutine is
        // cancelled.
        val _cancellationSignal = DBUtil.createCancellationSignal()
        // false runs the read outside a transaction; the callable owns the statement and the
        // cursor from here on.
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            JourneyAbosByChannelCallable(this, _statement)
        )
    }

    override fun findConnectionAboFlow(id: String?): Flow<ConnectionAboWithEvents?> {
        // IS rather than = makes a null id match rows whose id is null, since = never matches NULL
        // in SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
        var _argIndex = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        // The flow re-runs this callable whenever push_event or connection_abo changes, so the
        // statement is bound once here and reused by every emission.
        return CoroutinesRoom.createFlow(database, true, arrayOf<String>("push_event", "connection_abo"), object :
            Callable<ConnectionAboWithEvents?> {
            @Throws(Exception::class)
            override fun call(): ConnectionAboWithEvents? {
                // The abo row and its events come from two queries, and the transaction keeps them
                // consistent with each other.
                database.beginTransaction()
                try {
                    val _cursor: Cursor = DBUtil.query(database, _statement, true, null)
                    try {
                        val _cursorIndexOfConnection: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "connection")
                        val _cursorIndexOfReqParams: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "reqParams")
                        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfChecksum: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "checksum")
                        val _cursorIndexOfChecksumAnyDay: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "checksumAnyDay")
                        val _cursorIndexOfIsNavigationAbo: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "isNavigationAbo"
                        )
                        val _cursorIndexOfStatus: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "status")
                        val _cursorIndexOfSelectedWeekdays: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "selectedWeekdays"
                        )
                        val _cursorIndexOfPartDescription: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "partDescription")
                        val _cursorIndexOfMonitorFlags: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "monitorFlags")
                        val _cursorIndexOfEndDate: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "endDate")
                        val _cursorIndexOfSubscribedChannelIds: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "subscribedChannelIds"
                        )
                        val _cursorIndexOfNoSound: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "noSound")
                        val _cursorIndexOfPauseLimit: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "pauseLimit")
                        val _cursorIndexOfNotifyDepartureWithoutRTMin: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyDepartureWithoutRTMin"
                        )
                        val _cursorIndexOfNotifyLeadTime: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyLeadTime"
                        )
                        val _cursorIndexOfNotifyInitialDelay: Int = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "notifyInitialDelay"
                        )
                        // Collect all abo ids first so their events can be loaded in one pass
                        val _collectionEvents: ArrayMap<String, ArrayList<PushEvent>> =
                            ArrayMap<String, ArrayList<PushEvent>>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
                            if (_collectionEvents.get(_tmpKey) == null) {
                                _collectionEvents.put(_tmpKey, ArrayList())
                            }
                        }
                        // The first pass leaves the cursor after the last row, so it is rewound
                        // before the row is read a second time.
                        _cursor.moveToPosition(-1)
                        // Every key must already hold an empty list before this call, because the
                        // events are appended to those lists.
                        fillEventsByAboId(_collectionEvents)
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
                                _tmpAbo = null
                            } else {
                                if (_cursor.isNull(_cursorIndexOfConnection)) {
                                    _tmp = null
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfConnection)
                                }
                                val _tmpConnection = AboConverters.connectionFromString(_tmp)
                                val _tmp_1: String?
                                if (_cursor.isNull(_cursorIndexOfReqParams)) {
                                    _tmp_1 = null
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfReqParams)
                                }
                                val _tmpReqParams = AboConverters.connectionRequestParamsFromString(_tmp_1)
                                _tmpAbo = ConnectionPushAbo(_tmpConnection, _tmpReqParams)
                                val _tmpId: String?
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfId)
                                }
                                _tmpAbo.setId(_tmpId)
                                val _tmpChecksum: String?
                                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                                    _tmpChecksum = null
                                } else {
                                    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum)
                                }
                                _tmpAbo.setChecksum(_tmpChecksum)
                                val _tmpChecksumAnyDay: String?
                                if (_cursor.isNull(_cursorIndexOfChecksumAnyDay)) {
                                    _tmpChecksumAnyDay = null
                                } else {
                                    _tmpChecksumAnyDay = _cursor.getString(_cursorIndexOfChecksumAnyDay)
                                }
                                _tmpAbo.setChecksumAnyDay(_tmpChecksumAnyDay)
                                val _tmpIsNavigationAbo: Boolean
                                val _tmp_2: Int
                                // SQLite keeps booleans as integers, so any non-zero value reads
                                // as true and a null column reads as 0, which is false.
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsNavigationAbo)
                                _tmpIsNavigationAbo = _tmp_2 != 0
                                _tmpAbo.setNavigationAbo(_tmpIsNavigationAbo)
                                val _tmpStatus: String?
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                                }
                                _tmpAbo.setStatus(PushFieldConverters.statusFromString(_tmpStatus))
                                val _tmpSelectedWeekdays: String?
                                if (_cursor.isNull(_cursorIndexOfSelectedWeekdays)) {
                                    _tmpSelectedWeekdays = null
                                } else {
                                    _tmpSelectedWeekdays = _cursor.getString(_cursorIndexOfSelectedWeekdays)
                                }
                                _tmpAbo.setSelectedWeekdays(PushFieldConverters.weekdaysFromString(_tmpSelectedWeekdays))
                                val _tmpPartDescription: String?
                                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                                    _tmpPartDescription = null
                                } else {
                                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription)
                                }
                                _tmpAbo.setPartDescription(_tmpPartDescription)
                                val _tmpMonitorFlags: String?
                                if (_cursor.isNull(_cursorIndexOfMonitorFlags)) {
                                    _tmpMonitorFlags = null
                                } else {
                                    _tmpMonitorFlags = _cursor.getString(_cursorIndexOfMonitorFlags)
                                }
                                _tmpAbo.setMonitorFlags(PushFieldConverters.stringListFromString(_tmpMonitorFlags))
                                val _tmpEndDate: Long?
                                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                                    _tmpEndDate = null
                                } else {
                                    _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate)
                                }
                                _tmpAbo.setEndDate(AboConverters.myCalendarFromTimestamp(_tmpEndDate))
                                val _tmpSubscribedChannelIds: String?
                                if (_cursor.isNull(_cursorIndexOfSubscribedChannelIds)) {
                                    _tmpSubscribedChannelIds = null
                                } else {
                                    _tmpSubscribedChannelIds = _cursor.getString(
                                        _cursorIndexOfSubscribedChannelIds
                                    )
                                }
                                _tmpAbo.setSubscribedChannelIds(PushFieldConverters.stringListFromString(_tmpSubscribedChannelIds))
                                val _tmpNoSound: Boolean
                                val _tmp_3: Int
                                // SQLite keeps booleans as integers, so any non-zero value reads
                                // as true and a null column reads as 0, which is false.
                                _tmp_3 = _cursor.getInt(_cursorIndexOfNoSound)
                                _tmpNoSound = _tmp_3 != 0
                                _tmpAbo.setNoSound(_tmpNoSound)
                                val _tmpPauseLimit: Long?
                                if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                                    _tmpPauseLimit = null
                                } else {
                                    _tmpPauseLimit = _cursor.getLong(_cursorIndexOfPauseLimit)
                                }
                                _tmpAbo.setPauseLimit(AboConverters.myCalendarFromTimestamp(_tmpPauseLimit))
                                val _tmpNotifyDepartureWithoutRTMin: Int
                                // These three notify fields are plain ints, so a null column is
                                // read as 0.
                                _tmpNotifyDepartureWithoutRTMin =
                                    _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin)
                                _tmpAbo.setNotifyDepartureWithoutRTMin(_tmpNotifyDepartureWithoutRTMin)
                                val _tmpNotifyLeadTime: Int
                                _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime)
                                _tmpAbo.setNotifyLeadTime(_tmpNotifyLeadTime)
                                val _tmpNotifyInitialDelay: Int
                                _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay)
                                _tmpAbo.setNotifyInitialDelay(_tmpNotifyInitialDelay)
                            }
                            val _tmpEventsCollection: ArrayList<PushEvent>?
                            val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
                            _tmpEventsCollection = _collectionEvents.get(_tmpKey_1)
                            val _tmpEvents: ArrayList<PushEvent>
                            // A missing entry falls back to an empty list, so the result never
                            // carries null events.
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection
                            } else {
                                _tmpEvents = ArrayList()
                            }
                            // The abo may be null here when the row was all nulls, but the events
                            // list is always present.
                            _result = ConnectionAboWithEvents(_tmpAbo, _tmpEvents)
                        } else {
                            _result = null
                        }
                        // The transaction is marked successful only after the result is fully
                        // built; an exception while reading rolls it back in the finally below.
                        database.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // The statement is shared by every re-run of the flow, so it is returned to Room's
            // pool only when this callable is garbage-collected, not after each query.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

}

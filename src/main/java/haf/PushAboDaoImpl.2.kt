package haf

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.concurrent.Callable

class PushAboDaoImpl : PushAboDao {
    @JvmField
    val database: RoomDatabase

    @JvmField
    val _deleteJourneyAboStatement: DeleteJourneyAboStatement_Impl

    @JvmField
    val _deleteRegionAboStatement: DeleteRegionAboStatement_Impl

    @JvmField
    val _pushEventDao: PushEventDao_Impl

    @JvmField
    val _clearIntervalAbosStatement: ClearIntervalAbosStatement_Impl

    @JvmField
    val _aboDaoHolder: SubscribedChannelsUpdateStatement_Impl

    override fun observeIntervalAbosOrderedById(): Flow<List<AboWithEvents>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo ORDER BY id", 0)
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<List<AboWithEvents>> {
            override fun call(): List<AboWithEvents> {
                database.beginTransaction()
                try {
                    val cursor = DBUtil.query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
                        val columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        this@PushAboDaoImpl.fillEventsByAboId(map)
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
                                abo = null
                            } else {
                                val s1: String?
                                if (cursor.isNull(columnIndexOrThrow)) {
                                    s1 = null
                                } else {
                                    s1 = cursor.getString(columnIndexOrThrow)
                                }
                                val requestParams = CommonConverters.connectionRequestParamsFromString(s1)
                                abo = IntervalPushAbo(requestParams)
                                abo.setId(if (cursor.isNull(columnIndexOrThrow1)) null
                                        else cursor.getString(columnIndexOrThrow1))
                                abo.setStatus(AboConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2)))
                                abo.setSelectedWeekdays(AboConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3)))
                                abo.setPartDescription(if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4))
                                abo.setMonitorFlags(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5)))
                                abo.setEndDate(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getLong(columnIndexOrThrow6)))
                                abo.setSubscribedChannelIds(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow7))
                                        null else cursor.getString(columnIndexOrThrow7)))
                                abo.setNoSound(cursor.getInt(columnIndexOrThrow8) != 0)
                                abo.setPauseLimit(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow9)) null
                                        else cursor.getLong(columnIndexOrThrow9)))
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow10))
                                abo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow11))
                                abo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow12))
                            }
                            var list1 = map.get(cursor.getString(columnIndexOrThrow1))
                            if (list1 == null) {
                                list1 = ArrayList()
                            }
                            list.add(AboWithEvents(abo, list1))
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

    fun getRegionAboIds(): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM region_abo", 0)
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

    override fun observeAllAbos(): CombinedAboFlow {
        val connectionAbos = observeConnectionAbosWithEvents()
        val intervalAbos = observeIntervalAbos()
        val journeyAbos = getJourneyAboFlow()
        val regionAbos = observeRegionAbosWithEvents()
        val combiner = AllAbosCombiner(null)
        val flows = arrayOf<Flow<*>>(connectionAbos, intervalAbos, journeyAbos, regionAbos)
        return CombinedAboFlow(flows, combiner)
    }

    // Only region abos that have at least one push event
    fun observeRegionAbosWithEvents(): Flow<List<RegionAboWithEvents>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS region_abo.id))",
                0)
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "region_abo"), object : Callable<List<RegionAboWithEvents>> {
            override fun call(): List<RegionAboWithEvents> {
                database.beginTransaction()
                try {
                    val cursor = DBUtil.query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "regionId")
                        val columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "regionName")
                        val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        this@PushAboDaoImpl.fillEventsByAboId(map)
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
                                val regionId = cursor.getInt(columnIndexOrThrow)
                                abo = RegionPushAbo(regionId)
                                abo.setId(if (cursor.isNull(columnIndexOrThrow1)) null
                                        else cursor.getString(columnIndexOrThrow1))
                                abo.setRegionName(if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2))
                                abo.setStatus(AboConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3)))
                                abo.setSelectedWeekdays(AboConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4)))
                                abo.setPartDescription(if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5))
                                abo.setMonitorFlags(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getString(columnIndexOrThrow6)))
                                abo.setEndDate(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow7)) null
                                        else cursor.getLong(columnIndexOrThrow7)))
                                abo.setSubscribedChannelIds(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow8))
                                        null else cursor.getString(columnIndexOrThrow8)))
                                abo.setNoSound(cursor.getInt(columnIndexOrThrow9) != 0)
                                abo.setPauseLimit(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow10)) null
                                        else cursor.getLong(columnIndexOrThrow10)))
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow11))
                                abo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow12))
                                abo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow13))
                            }
                            var list1 = map.get(cursor.getString(columnIndexOrThrow1))
                            if (list1 == null) {
                                list1 = ArrayList()
                            }
                            list.add(RegionAboWithEvents(abo, list1))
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

    override fun observeIntervalAbo(id: String?): Flow<AboWithEvents?> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "interval_abo"), object : Callable<AboWithEvents?> {
            override fun call(): AboWithEvents? {
                database.beginTransaction()
                try {
                    val cursor = DBUtil.query(database, query, true, null)
                    try {
                        val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
                        val columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                        val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                        val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                        val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                        val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                        val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                        val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                        val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor,
                                "notifyDepartureWithoutRTMin")
                        val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                        val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                        // Collect all abo ids first so their push events can be loaded in one pass
                        val map = ArrayMap<String, ArrayList<PushEvent>>()
                        while (cursor.moveToNext()) {
                            val string = cursor.getString(columnIndexOrThrow1)
                            if (map.get(string) == null) {
                                map.put(string, ArrayList())
                            }
                        }
                        cursor.moveToPosition(-1)
                        this@PushAboDaoImpl.fillEventsByAboId(map)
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
                                val requestParams = CommonConverters.connectionRequestParamsFromString(if (cursor.isNull(columnIndexOrThrow)) null
                                        else cursor.getString(columnIndexOrThrow))
                                abo = IntervalPushAbo(requestParams)
                                abo.setId(if (cursor.isNull(columnIndexOrThrow1)) null
                                        else cursor.getString(columnIndexOrThrow1))
                                abo.setStatus(AboConverters.statusFromString(if (cursor.isNull(columnIndexOrThrow2)) null
                                        else cursor.getString(columnIndexOrThrow2)))
                                abo.setSelectedWeekdays(AboConverters.weekdaysFromString(if (cursor.isNull(columnIndexOrThrow3)) null
                                        else cursor.getString(columnIndexOrThrow3)))
                                abo.setPartDescription(if (cursor.isNull(columnIndexOrThrow4)) null
                                        else cursor.getString(columnIndexOrThrow4))
                                abo.setMonitorFlags(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow5)) null
                                        else cursor.getString(columnIndexOrThrow5)))
                                abo.setEndDate(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow6)) null
                                        else cursor.getLong(columnIndexOrThrow6)))
                                abo.setSubscribedChannelIds(AboConverters.stringListFromString(if (cursor.isNull(columnIndexOrThrow7))
                                        null else cursor.getString(columnIndexOrThrow7)))
                                abo.setNoSound(cursor.getInt(columnIndexOrThrow8) != 0)
                                abo.setPauseLimit(CommonConverters.myCalendarFromTimestamp(if (cursor.isNull(columnIndexOrThrow9)) null
                                        else cursor.getLong(columnIndexOrThrow9)))
                                abo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow10))
                                abo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow11))
                                abo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow12))
                            }
                            val list = map.get(cursor.getString(columnIndexOrThrow1))
                            val list1 = list ?: ArrayList()
                            result = AboWithEvents(abo, list1)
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

    fun hasConnectionAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo LIMIT 1)", 0)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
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
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val list = ArrayList<ConnectionRequestParams?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(CommonConverters.connectionRequestParamsFromString(if (cursor.isNull(0)) null else cursor.getString(0)))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun hasIntervalAbos(): Boolean {
        var exists = false
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo LIMIT 1)", 0)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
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

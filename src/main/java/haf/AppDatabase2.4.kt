package haf

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.RegionPushAbo
import java.util.concurrent.Callable

class AppDatabase : PushAboRepository {

    @JvmField val database: RoomDatabase
    @JvmField val regionPushAboInsertionAdapter: RegionPushAboInsertionAdapter
    @JvmField val connectionAboChannelsStatement: ConnectionAboChannelsStatement
    @JvmField val regionAboChannelsStatement: RegionAboChannelsStatement
    @JvmField val intervalAboChannelsStatement: IntervalAboChannelsStatement
    @JvmField val journeyAboChannelsStatement: JourneyAboChannelsStatement
    @JvmField val connectionAboChannelsUpdateStatement: ConnectionAboChannelsUpdateStatement
    @JvmField val regionAboChannelsUpdateStatement: RegionAboChannelsUpdateStatement
    @JvmField val journeyAboChannelsUpdateStatement: JourneyAboChannelsUpdateStatement
    @JvmField val journeyAboDeleteStatement: JourneyAboDeleteStatement
    @JvmField val connectionAboDeleteStatement: ConnectionAboDeleteStatement
    @JvmField val intervalAboDeleteStatement: IntervalAboDeleteStatement
    @JvmField val regionAboDeleteStatement: RegionAboDeleteStatement

    override fun deleteRegionAbo(id: String?) {
        // Fails fast when called from inside a coroutine-held transaction, where this blocking
        // call would run on the wrong thread.
        database.assertNotSuspendingTransaction()
        val statement = regionAboDeleteStatement.acquire()
        // A null id binds NULL, and since NULL never equals anything in SQL the delete removes no
        // row.
        if (id == null) statement.bindNull(1) else statement.bindString(1, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // Released only after the transaction ends so the pooled statement is not reused while
            // still executing.
            regionAboDeleteStatement.release(statement)
        }
    }

    /**
     * The true flag runs the work within Room's transaction handling; the inner begin/end nests
     * inside it.
     */
    suspend fun insertRegionAbo(abo: RegionPushAbo) = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            regionPushAboInsertionAdapter.insert(abo)
            database.setTransactionSuccessful()
            // Gives the Callable an explicit Unit result so the suspend call returns Unit.
            Unit
        } finally {
            database.endTransaction()
        }
    })

    /**
     * Runs the same four per-table deletes as deleteByChannelIds, but on Room's coroutine path.
     */
    override suspend fun deleteByChannelIdsSuspending(channelIds: ArrayList<String>) =
        CoroutinesRoom.execute(database, true, DeleteByChannelIdsCallable(this, channelIds))

    fun deleteConnectionAbosByChannelIds(channels: ArrayList<String>) {
        database.assertNotSuspendingTransaction()
        val statement = connectionAboChannelsStatement.acquire()
        val channelIds = RoomConverters.stringListToString(channels)
        // The whole list is bound as one converted string in a single parameter, so matching
        // depends on the statement's SQL and the converter's format, not on separate per-id binds.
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

    override suspend fun getIntervalAbos(subscribedChannelId: String?): List<IntervalPushAbo> {
        // LIKE with a bound value: the caller supplies any % or _ wildcards, so a bare channel id
        // matches only a column value equal to it (compared case-insensitively for ASCII); null
        // binds NULL and matches no row.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE subscribedChannelIds LIKE ?", 1)
        if (subscribedChannelId == null) query.bindNull(1) else query.bindString(1, subscribedChannelId)
        // The signal lets cancelling the calling coroutine abort the running read; the query is
        // handed to the callable, which owns it from here.
        val signal = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, IntervalAbosQueryCallable(this, query))
    }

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

    override suspend fun getRegionAbos(subscribedChannelId: String?): List<RegionPushAbo> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE subscribedChannelIds LIKE ?", 1)
        if (subscribedChannelId == null) query.bindNull(1) else query.bindString(1, subscribedChannelId)
        val signal = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, RegionAbosQueryCallable(this, query))
    }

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
     * Short-circuit order: later tables are not queried once an earlier one reports a row. Returns
     * false only when all four are empty.
     */
    override fun hasAnyAbos(): Boolean = database.runInTransaction<Boolean> {
        hasConnectionAbos() || hasIntervalAbos() || hasJourneyAbos() || hasRegionAbos()
    }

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
     * Parameter 1 is the new channel list and parameter 2 the row id, matching the statement's
     * placeholder order; an empty list is still converted and written.
     */
    suspend fun updateConnectionAboChannels(id: String?, updated: List<String>) = CoroutinesRoom.execute(database, true, Callable {
        val statement = connectionAboChannelsUpdateStatement.acquire()
        val channelIds = RoomConverters.stringListToString(updated)
        if (channelIds == null) statement.bindNull(1) else statement.bindString(1, channelIds)
        // A null id matches no row, so the update changes nothing.
        if (id == null) statement.bindNull(2) else statement.bindString(2, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            Unit
        } finally {
            database.endTransaction()
            // The statement goes back to its pool whether or not the update succeeded.
            connectionAboChannelsUpdateStatement.release(statement)
        }
    })

    /**
     * Events are cleared first, then every abo table; the outer transaction makes the five clears
     * commit together or not at all.
     */
    override fun clearAllAbos() = database.runInTransaction(Runnable {
        clearEvents()
        clearConnectionAbos()
        clearIntervalAbos()
        clearJourneyAbos()
        clearRegionAbos()
    })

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
     * All four deletes share one outer transaction, so their own begin/end calls nest inside it
     * and nothing is committed unless every table succeeds.
     */
    override fun deleteByChannelIds(channelIds: ArrayList<String>) = database.runInTransaction(Runnable {
        deleteConnectionAbosByChannelIds(channelIds)
        deleteRegionAbosByChannelIds(channelIds)
        deleteIntervalAbosByChannelIds(channelIds)
        deleteJourneyAbosByChannelIds(channelIds)
    })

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
}

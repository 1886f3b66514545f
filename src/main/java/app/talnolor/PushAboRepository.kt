package app.talnolor

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList

/**
 * Access to the push database: the abos of every kind (connection, interval, journey, region) and
 * the push events received for them. The Room implementation is [PushAboDao].
 */
interface PushAboRepository {

    fun getRegionAboFlow(): Flow<List<RegionAboWithEvents>>

    fun getConnectionAbosWithEvents(): Flow<List<ConnectionAboWithEvents>>

    fun getAllJourneyAbos(): Flow<List<JourneyAboDTO>>

    fun getJourneyAboById(id: String?): Flow<JourneyAboDTO?>

    fun findConnectionAboFlow(id: String?): Flow<ConnectionAboWithEvents?>

    fun findRegionAboFlow(id: String?): Flow<RegionAboWithEvents?>

    fun observeIntervalAbosOrderedById(): Flow<List<AboWithEvents>>

    fun observeIntervalAbo(id: String?): Flow<AboWithEvents?>

    fun observeAllAbos(): CombinedAboFlow

    fun findAboById(id: String): MonitorSubscription?

    fun findConnectionAbo(checksum: String?, checksumAnyDay: String?, weekdaysPattern: String?): ConnectionPushAbo?

    suspend fun findJourneyAbosByChannel(channelId: String?): List<JourneyPushAbo>

    suspend fun getIntervalAbos(subscribedChannelId: String?): List<IntervalPushAbo>

    suspend fun getRegionAbos(subscribedChannelId: String?): List<RegionPushAbo>

    fun getOtherIntervalRequestParams(id: String?, selectedWeekdays: String?): ArrayList<ConnectionRequestParams?>

    fun getEventsByAboId(aboId: String?): ArrayList<PushEvent>

    suspend fun getLatestEventTimestamp(aboId: String?): Long?

    fun getAllAboIds(): ArrayList<String?>

    fun hasAbo(id: String): Boolean

    fun hasAnyAbos(): Boolean

    fun hasPushEvents(): Boolean

    fun hasPendingEvents(): Boolean

    fun existsConnectionAboWithChecksum(checksum: String?, checksumAnyDay: String?, weekdays: String?): Boolean

    fun hasDuplicateConnectionAbo(id: String?, checksum: String?, checksumAnyDay: String?, selectedWeekdays: String?): Boolean

    /**
     * Inserts or replaces the abo in the table of its kind.
     */
    suspend fun saveAbo(subscription: MonitorSubscription)

    /**
     * Stores the abo; implementations run it in one transaction.
     */
    suspend fun storeAbo(entity: MonitorSubscription) {
        saveAbo(entity)
    }

    suspend fun insertPushEvents(list: List<PushEvent>)

    fun updateAboDate(id: String?, date: CalendarDate?)

    /** Sets the pause limit of the abo of any kind with this id (null: not paused). */
    fun setPauseLimit(id: String, limit: CalendarDate?)

    /**
     * Deletes the abo of any kind with this id together with its push events.
     */
    fun delete(id: String)

    /**
     * Deletes the abo with its events; implementations run it in one transaction.
     */
    suspend fun deleteAbo(id: String?) {
        if (id != null) {
            delete(id)
        }
    }

    fun deleteIntervalAbo(id: String?)

    fun deleteRegionAbo(id: String?)

    fun deleteByChannelIds(channelIds: ArrayList<String>)

    suspend fun deleteByChannelIdsSuspending(channelIds: ArrayList<String>)

    fun clearAllAbos()

    fun clear()

    /** Marks the push messages of the abo [aboId] as seen. */
    fun markEventsRead(aboId: String?)

    /** Marks every push message as seen. */
    fun markAllRead()
}

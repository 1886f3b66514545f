/*
 * Syncs abos with the push server. It fetches the local lists, sends them with the push user id,
 * then stores push abos, RSS abos and details on the owner, depending on what the server returned
 * and what is already stored locally.
 */
package app.talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushSyncAboUpdate(private val owner: PushSubscriptionManager) {
    suspend fun run() {
        val context = owner.context
        val favoriteLists = AboRepository.fetchAbos(context)
        val uid = PushRegistrationHandler.getInstance().getUserId(owner.context)
        val detailsRes = AboRepository.updatePushAbos(context, uid, favoriteLists)
        // Without server-side push abos, the local store decides whether a sync is still needed
        if (detailsRes.pushAbos.size > 0 ||
            withContext(Dispatchers.IO, PushStoreTask(PushAboCheck()::check))
        ) {
            owner.storePushAbos(favoriteLists, detailsRes.pushAbos)
        }
        // RSS abos are stored when the server returned some or the RSS channel store already holds
        // some; otherwise storeRssAbos is skipped.
        if (detailsRes.rssAbos.size > 0 || RssChannelRepository.instance.store.hasAbos()) {
            owner.storeRssAbos(favoriteLists, detailsRes.rssAbos)
        }
        val stringTable = detailsRes.stringTable
        // Without a string table only the details step is skipped; both abo stores above have
        // already run.
        if (stringTable == null) {
            return
        }
        owner.storeDetails(detailsRes.pushAbos, stringTable)
    }

    /**
     * Passed as a method reference to PushStoreTask, which runs inside the IO dispatcher context.
     */
    class PushAboCheck {
        suspend fun check(filter: PushStore): Boolean {
            return filter.storage.hasAnyAbos()
        }
    }
}

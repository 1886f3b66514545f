/*
 * Backs the subscriptions screen with live data for each kind of subscription and for whether any
 * of them exist. The DAO flows and the storage data each yield an emptiness flag, and the six
 * flags are joined with OR into one state. update() reloads the stored subscriptions off the main
 * thread, while the nested callback and receiver reset the loading state or trigger that update.
 */
package app.talnolor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.livedata.BitOperationLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

class SubscriptionViewModel(context: Application) : RefreshableViewModel(context) {

    val subscriptionStorage = SubscriptionStorage(getApplication<Application>())

    val loadingState = MutableLiveData<Boolean>()

    val singleAbos = SubscriptionRepository.instance.dao.getSingleAbos().asLiveData()

    val intervalAbos = SubscriptionRepository.instance.dao.getIntervalAbos().asLiveData()

    val regionAbos = SubscriptionRepository.instance.dao.getRegionAbos().asLiveData()

    val journeyAbos = SubscriptionRepository.instance.dao.getJourneyAbos().asLiveData()

    val subscriptionsData = subscriptionStorage.subscriptionsData

    val rssAbos = subscriptionStorage.rssAbos

    val hasSingleAbos = singleAbos.map { it.isNotEmpty() }

    val hasIntervalAbos = intervalAbos.map { it.isNotEmpty() }

    val hasRegionAbos = regionAbos.map { it.isNotEmpty() }

    val hasJourneyAbos = journeyAbos.map { it.isNotEmpty() }

    val hasStoredSubscriptions = subscriptionStorage.subscriptionsData.map { it.isNotEmpty() }

    val hasRssAbos = rssAbos.map { it.isNotEmpty() }

    /**
     * Feeds the six emptiness flags to BitOperationLiveData, with logical OR as the operator.
     */
    val combinedAbosState = BitOperationLiveData(
            { left: Boolean, right: Boolean -> left || right },
            hasSingleAbos,
            hasIntervalAbos,
            hasRegionAbos,
            hasJourneyAbos,
            hasStoredSubscriptions,
            hasRssAbos
    )

    var updateJob: PendingJob? = null

    var pendingRequest: ListItemModel<Any>? = null

    /**
     * This is a Lazy holder rather than a delegate, so callers reach the object through value,
     * which builds it on first access.
     */
    val pushHelper = lazy { AboPauseRequest(getApplication<Application>()) }

    /**
     * The SubscriptionUpdater associated with this viewModel
     */
    val subscriptionUpdater = lazy { SubscriptionUpdater(getApplication<Application>(), viewModelScope) }

    init {
        // postValue hands the storage's current loading flag to observers asynchronously, on the
        // main thread.
        loadingState.postValue(subscriptionStorage.isLoading)
    }

    override suspend fun update() = withContext(Dispatchers.IO) {
        // This runs on the IO dispatcher, so the list is posted rather than set; wrapping it as
        // unmodifiable keeps observers from changing it.
        subscriptionStorage.subscriptionList.postValue(
                Collections.unmodifiableList(SubscriptionStore.getInstance(subscriptionStorage.context).getSubscriptions()))
    }

    inner class ForwardingCallback(callbacks: SubscriptionListScreen.RefreshCallbacks?) : ScreenCallbacks {

        private val _callbacks: ScreenCallbacks? = callbacks

        override fun setSubtitle(errormessage: CharSequence) {
            _callbacks?.setSubtitle(errormessage)
        }

        override fun onRefresh() {
            _callbacks?.onRefresh()
            // A refresh also ends the loading state, even when no callbacks were supplied.
            setLoading(false)
        }

        override fun onStart() {
            _callbacks?.onStart()
        }
    }

    inner class SidReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sid = intent.getStringExtra(MonitorSubscription.INTENT_EXTRA_SID)
            // With a sid, the list is reloaded only if that subscription exists; loading is reset
            // only when the extra is missing.
            if (sid != null) {
                viewModelScope.launch {
                    if (MonitorSubscription.hasSubscription(getApplication<Application>(), sid)) {
                        update()
                    }
                }
            } else
                setLoading(false)
        }
    }

}

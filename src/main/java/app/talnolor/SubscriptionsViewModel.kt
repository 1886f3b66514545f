package app.talnolor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The push centre's subscription list (SubscriptionsFragment): the stored abos of each kind with
 * their messages, the news channels subscribed by push, which sections show, and the deleting of
 * an abo at the subscription server.
 */
class SubscriptionsViewModel(application: Application) : RefreshableViewModel(application) {

    private val repository = PushStore.instance.repository

    val singlePushItems: LiveData<List<PushEventCounter>> = repository.getConnectionAbosWithEvents().asLiveData()

    val intervalPushItems: LiveData<List<PushEventCounter>> = repository.observeIntervalAbosOrderedById().asLiveData()

    val regionItems: LiveData<List<PushEventCounter>> = repository.getRegionAboFlow().asLiveData()

    val journeyPushItems: LiveData<List<PushEventCounter>> = repository.getAllJourneyAbos().asLiveData()

    /** The connections' reminders, as ReminderManager keeps them. */
    val reminderItems: LiveData<List<ReminderSettings>> = ConnectionReminderStore.getInstance(application).reminders

    val rssItems: LiveData<List<ChannelWithItems>> = RssChannelRepository.instance.dao.getPushChannelsLive()

    /** A section shows when its push kind is enabled (ENABLE_PUSH bit) and it has entries or empty groups are shown. */
    val singleVisible: LiveData<Boolean> = singlePushItems.map { isShown(1, it) }

    val intervalVisible: LiveData<Boolean> = intervalPushItems.map { isShown(2, it) }

    val journeyVisible: LiveData<Boolean> = journeyPushItems.map { isShown(4, it) }

    val regionVisible: LiveData<Boolean> = regionItems.map { isShown(8, it) }

    /** The reminders' section shows while connections may get reminders (DETAILS_REMINDERS_ENABLED) and it has entries or empty groups are shown. */
    val reminderVisible: LiveData<Boolean> = reminderItems.map {
        AppMainConfig.instance.isDetailsRemindersEnabled() && (AppMainConfig.instance.isPushShowEmptyGroups || !it.isNullOrEmpty())
    }

    /**
     * The news channels' section shows while news channels are configured that push may subscribe
     * (ENABLE_PUSH set, as RssChannelRepository marks them subscribable) and it has entries or empty groups are shown.
     */
    val alarmsVisible: LiveData<Boolean> = rssItems.map {
        RssChannelRepository.instance.configuredChannels().isNotEmpty() && AppMainConfig.instance.getInt("ENABLE_PUSH", 0) != 0 &&
            (AppMainConfig.instance.isPushShowEmptyGroups || !it.isNullOrEmpty())
    }

    /** True while the list is being refreshed. */
    val loadingState: LiveData<Boolean> = loading

    /** True while an abo is being deleted at the server. */
    val viewUpdating = MutableLiveData(false)

    /** Whether the user paused every push message (the list's pause switch). */
    val isGlobalPaused = MutableLiveData(false)

    /** The text shown while there is no subscription at all, else null. */
    val emptyMessage: LiveData<CharSequence?> = MediatorLiveData<CharSequence?>().apply {
        val update = {
            val empty = listOf(singlePushItems, intervalPushItems, regionItems, journeyPushItems, reminderItems, rssItems).all { it.value.isNullOrEmpty() }
            value = if (empty) getApplication<Application>().getString(R.string.haf_push_no_subscriptions) else null
        }
        listOf(singlePushItems, intervalPushItems, regionItems, journeyPushItems, reminderItems, rssItems).forEach { addSource(it) { update() } }
    }

    /** The entry whose actions are shown. */
    var selectedItem: ListItemModel<*>? = null

    /** The deleting of an abo that runs, if any (its progress dialog cancels it). */
    var runningRequest: Job? = null

    /** The loading of a reminder's connection that runs, if any. */
    var currentBooking: Job? = null

    /** The receiver of the push messages' UI updates while the list is resumed. */
    var receiver: BroadcastReceiver? = null

    private fun isShown(pushFlag: Int, items: List<*>?): Boolean =
        AppMainConfig.instance.isPushFlagEnabled(pushFlag) && (AppMainConfig.instance.isPushShowEmptyGroups || !items.isNullOrEmpty())

    /** Loads the news channels again; the abos follow the push database by themselves. */
    fun refresh(force: Boolean) {
        viewModelScope.launch {
            setLoading(true)
            try {
                update()
            } finally {
                setLoading(false)
            }
        }
    }

    override suspend fun update() {
        RssChannelRepository.instance.refreshRss(getApplication())
    }

    /**
     * Deletes the abo [aboId] at the subscription server and from the push database; [callbacks]
     * hear of the start, and of the end or the server's error.
     */
    fun performAboAction(aboId: String, callbacks: ScreenCallbacks) {
        runningRequest = viewModelScope.launch {
            callbacks.onStart()
            viewUpdating.value = true
            try {
                AboRepository.unsubscribe(getApplication(), aboId)
                repository.deleteAbo(aboId)
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
                callbacks.onRefresh()
            } catch (e: Exception) {
                callbacks.setSubtitle(e.message ?: getApplication<Application>().getString(R.string.haf_push_load_failed))
            } finally {
                viewUpdating.value = false
            }
        }
    }

    private var globalPause = false

    /**
     * Pauses every stored abo for today at the subscription server (or takes the pause back) when
     * the pause switch changed.
     */
    fun setGlobalPause(paused: Boolean) {
        if (paused == globalPause) return
        globalPause = paused
        viewModelScope.launch {
            val context = getApplication<Application>()
            val userId = PushRegistrationHandler.getInstance().getUserId(context)
            try {
                repository.getAllAboIds().filterNotNull().forEach { AboRepository.pause(context, userId, it, paused, false) }
            } catch (e: Exception) {
                callbacksError(e)
            }
        }
    }

    private fun callbacksError(e: Exception) {
        UiUtils.showToast(getApplication(), e.message ?: getApplication<Application>().getString(R.string.haf_push_load_failed))
    }

    /** Reloads the list when a push message changed the abos' state. */
    inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refresh(false)
        }
    }
}

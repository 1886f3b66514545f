package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The push history: the push subscriptions with messages and the RSS channels subscribed by push,
 * each with whether it has unread messages; optionally the push messages only.
 */
class RssHistoryViewModel(application: Application) : AndroidViewModel(application) {

    val messages = MutableLiveData<List<PushHistoryItem>>(emptyList())

    val isEmpty: LiveData<Boolean> = messages.map { it.isEmpty() }

    private val showOnlyMessages = MutableStateFlow(false)

    private var channels: List<ChannelWithItems> = emptyList()

    /** The items of the listed RSS channels, marked read now. */
    val rssItems: List<RssItem>
        get() {
            val now = System.currentTimeMillis()
            return channels.flatMap { it.items }.map { it.copy(readDate = now) }
        }

    init {
        val abos = PushStore.instance.storage.observeAllAbos()
        val rss = RssChannelRepository.instance.dao.getPushChannelsLive().asFlow()
        viewModelScope.launch {
            combine(abos, rss, showOnlyMessages) { counters, rssChannels, onlyMessages ->
                channels = if (onlyMessages) emptyList() else rssChannels.orEmpty()
                counters.filter { it.pushEvents.isNotEmpty() }.map { PushHistoryItem(it, it.countNewEvents() > 0) } +
                    channels.map { PushHistoryItem(it.channel, it.unreadCount > 0) }
            }.collect { messages.value = it }
        }
    }

    /** Lists the push messages only ([onlyMessages]) or the RSS channels too. */
    fun setShowOnlyMessage(onlyMessages: Boolean?) {
        showOnlyMessages.value = onlyMessages == true
    }

    /** Marks every push message and RSS item of the history read. */
    suspend fun markAllAsRead() {
        MarkAllReadCoroutine(this).markAllRead()
    }
}

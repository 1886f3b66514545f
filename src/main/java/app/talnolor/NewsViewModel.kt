package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.rss.RssChannel
import kotlinx.coroutines.launch

/**
 * View model of the news screens: the stored RSS channels with their unread counts, whether they
 * are being loaded, and the channel whose push subscription the user is changing.
 */
class NewsViewModel : ViewModel() {

    private var appContext: Context? = null
    private var setUp = false

    /** The channel whose push button was pressed last. */
    val selectedChannel = MutableLiveData<RssChannel>()

    /** The stored channels in their list order, again on every change. */
    val channels: LiveData<List<RssChannelWithUnreadCount>> =
        RssChannelRepository.instance.dao.getAllChannelsWithCount().asLiveData()

    /** The rows of the channel list. */
    val items: LiveData<List<RssChannelWithUnreadCount>>
        get() = channels

    private val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    /** True when no channel is stored and none is being loaded. */
    val isEmpty: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { value = loading.value != true && channels.value?.isEmpty() == true }
        addSource(loading) { update() }
        addSource(channels) { update() }
    }

    fun attachContext(context: Context) {
        appContext = context.applicationContext
    }

    /** Keeps the context and loads the channels once per view model. */
    fun setup(context: Context) {
        attachContext(context)
        if (!setUp) {
            setUp = true
            refresh()
        }
    }

    /** Keeps the context and reloads every configured channel. */
    fun reload(context: Context) {
        attachContext(context)
        refresh()
    }

    /** Reloads every configured channel; does nothing before a context is attached. */
    fun refresh() {
        val context = appContext ?: return
        loading.value = true
        viewModelScope.launch {
            try {
                RssChannelRepository.instance.refreshRss(context)
            } finally {
                loading.value = false
            }
        }
    }
}

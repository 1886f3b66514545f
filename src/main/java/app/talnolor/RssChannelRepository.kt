package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeedParser
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * The RSS channels of the app: loads the configured feeds (config key RSS_CHANNELS, a list of
 * `id|url`), keeps them with their items in the RSS database and reports each refresh through
 * [events] (none while loading, finished with the loaded channels, or an error).
 */
class RssChannelRepository(val dao: RssDao) {

    /** Serializes the writes of a channel refresh and of its images. */
    val mutex = Mutex()

    internal val events = MutableLiveData<Event<RssUpdateResult>>()

    val channelSource = ChannelSource()
    val itemSource = ItemSource()

    /** The push subscriptions of the channels. */
    val store = PushChannelState()
    @JvmField
    val channel: PushChannelState = store

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    inner class ChannelSource {
        /** The channel [channelId] with its items, again on every change. */
        fun observe(channelId: String): Flow<ChannelWithItems?> = dao.getChannelById(channelId)
    }

    inner class ItemSource {
        /** An unread item of a channel shown automatically. */
        fun getItemData(): LiveData<RssItem> = dao.getAutomaticDisplayItem()
    }

    inner class PushChannelState {
        /** True when a channel is subscribed for push messages. */
        fun hasAbos(): Boolean = dao.hasPushChannels()

        fun isEnabled(): Boolean = hasAbos()
    }

    /** Reloads every channel while [owner] lives. */
    fun refresh(context: Context, owner: LifecycleOwner) {
        val appContext = context.applicationContext
        owner.lifecycleScope.launch { refreshRss(appContext) }
    }

    /** Reloads the channel [channelId], or every channel when it is null. */
    fun update(context: Context, channelId: String?) {
        val appContext = context.applicationContext
        scope.launch {
            val channel = channelId?.let { dao.getChannel(it) }
            if (channel == null) refreshRss(appContext) else refresh(channel.channel)
        }
    }

    /** The configured channels: id and url, in their order. */
    fun configuredChannels(): List<Pair<String, String>> =
        (AppConfig.instance?.getStringList("RSS_CHANNELS", "") ?: emptyArray()).mapNotNull { entry ->
            val split = entry.indexOf('|')
            if (split <= 0 || split == entry.length - 1) null else entry.substring(0, split).trim() to entry.substring(split + 1).trim()
        }

    /**
     * Loads every configured channel and stores it; channels no longer configured are removed.
     * The result posted to [events] lists the channels loaded; when none could be loaded it is the
     * error of the first that failed.
     */
    suspend fun refreshRss(context: Context) {
        events.postValue(Event(RssUpdateResult.RssUpdateNone))
        val configured = configuredChannels()
        val loaded = ArrayList<ChannelWithItems>()
        var error: RssUpdateResult.RssUpdateError? = null
        configured.forEachIndexed { index, (id, url) ->
            try {
                loaded.add(refreshSingleRssChannel(id, url, index))
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                if (error == null) {
                    error = RssUpdateResult.RssUpdateError(ErrorMessageFormatter.formatErrorForOutput(context, e), id, configured.size == 1)
                }
            }
        }
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val ids = ArrayList(configured.map { it.first })
                dao.deleteChannelsNotIn(ids)
                dao.deleteItemsNotIn(ids)
            }
        }
        val result: RssUpdateResult = if (loaded.isEmpty() && error != null) error!! else RssUpdateResult.RssUpdateFinished(loaded)
        events.postValue(Event(result))
    }

    /** Reloads [channel] from its url. */
    suspend fun refresh(channel: RssChannel) {
        val url = channel.url ?: return
        refreshSingleRssChannel(channel.id, url, channel.listPosition)
    }

    /**
     * Loads the feed of channel [channelId] from [url] and stores it at [listPosition], keeping
     * its push subscription, the read dates of its items and the images already loaded.
     */
    suspend fun refreshSingleRssChannel(channelId: String, url: String, listPosition: Int): ChannelWithItems =
        withContext(Dispatchers.IO) {
            val subscribable = (AppConfig.instance?.getInt("ENABLE_PUSH", 0) ?: 0) != 0
            val feed = download(url) { RssFeedParser(channelId, url, listPosition, subscribable).parse(it) }
            mutex.withLock {
                val old = dao.getChannel(channelId)
                val oldChannel = old?.channel
                val icon = feed.channel.icon?.let { icon ->
                    val oldIcon = oldChannel?.icon
                    if (oldIcon != null && oldIcon.url == icon.url) oldIcon else icon
                }
                val channel = RssChannel(channelId, feed.channel.name, url, feed.channel.link, subscribable,
                    feed.channel.automaticDisplay, feed.channel.description, feed.channel.publishDate, listPosition, icon,
                    oldChannel?.pushId, oldChannel?.autoSubscribed ?: false, oldChannel?.hasSubscribed ?: false)
                dao.insertChannel(channel)
                val oldItems = old?.items.orEmpty().associateBy { it.id }
                val items = feed.items.map { item ->
                    val oldItem = oldItems[item.id]
                    val image = if (oldItem?.image != null && oldItem.image.url == item.image?.url) oldItem.image else item.image
                    item.copy(readDate = oldItem?.readDate, image = image)
                }
                val kept = items.map { it.id }.toSet()
                val stale = old?.items.orEmpty().filter { it.id !in kept }
                if (stale.isNotEmpty()) dao.deleteItem(*stale.toTypedArray())
                if (items.isNotEmpty()) dao.insertItem(*items.toTypedArray())
                ChannelWithItems(channel, items)
            }
        }

    /** Stores the push subscription tag of a channel (empty: subscribed by its push id). */
    suspend fun storeSubscription(channelId: String, tag: String) {
        dao.updatePushId(tag, channelId)
    }

    /** Stores the items again, e.g. with their new read dates. */
    fun updateItems(vararg items: RssItem) {
        dao.insertItem(*items)
    }

    /** Drops every push subscription of the channels and the events received for them. */
    suspend fun clearChannels() {
        dao.clearPushIds()
        dao.deleteAllEvents()
    }

    /** The bytes of [icon] from its url, or the bytes already loaded. */
    fun fetchIconBytes(icon: ChannelImage?, context: Context): ByteArray? {
        if (icon == null) return null
        if (icon.data != null || !icon.isOnline()) return icon.data
        return try {
            download(icon.url!!) { it.readBytes() }
        } catch (e: IOException) {
            null
        }
    }

    private fun <T> download(url: String, read: (InputStream) -> T): T {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP $code for $url")
            }
            return connection.inputStream.use(read)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 15000

        @Volatile
        private var current: RssChannelRepository? = null

        @JvmStatic
        val instance: RssChannelRepository
            get() = current ?: throw IllegalStateException("RssChannelRepository not set up")

        @JvmStatic
        fun instance(): RssChannelRepository = instance

        @JvmStatic
        fun setInstance(repository: RssChannelRepository) {
            current = repository
        }

        /** Loads the image of [item] and stores it with the item. */
        @JvmStatic
        suspend fun downloadRssImage(repository: RssChannelRepository, item: RssItem, context: Context) {
            val bytes = withContext(Dispatchers.IO) { repository.fetchIconBytes(item.image, context) } ?: return
            repository.mutex.withLock {
                withContext(Dispatchers.IO) { repository.dao.updateItemImage(item.id, bytes) }
            }
        }
    }
}

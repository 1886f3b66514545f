/*
 * Fetches a channel's icon bytes and saves them to its record under the repository mutex.
 */
package app.talnolor

import android.content.Context

import de.talnolor.data.rss.RssChannel

import kotlinx.coroutines.sync.withLock

class ChannelIconFetcher(
    private val repository: RssChannelRepository,
    private val channel: RssChannel,
    private val appContext: Context
) {
    suspend fun fetch() {
        // The download also runs inside the lock, not just the write.
        repository.mutex.withLock {
            repository.dao.updateChannelImage(
                channel.id,
                repository.fetchIconBytes(channel.icon, appContext)
            )
        }
    }
}

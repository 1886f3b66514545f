/*
 * Marks all stored push items as read and pushes the RSS items back to the repository on the IO
 * dispatcher. After that finishes, each current message is rewrapped as PushHistoryItem(it,
 * false), skipped if the list is null. postValue lets this run from any thread. Last, a local
 * UPDATE_UI broadcast goes out.
 */
package app.talnolor

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MarkAllReadCoroutine(private val viewModel: RssHistoryViewModel) {
    suspend fun markAllRead() {
        withContext(Dispatchers.IO) {
            PushStore.instance.storage.markAllRead()
            RssChannelRepository.instance.updateItems(*viewModel.rssItems.toTypedArray())
        }

        val messages = viewModel.messages.value
        if (messages != null) {
            val updatedMessages = messages.map { PushHistoryItem(it, false) }
            viewModel.messages.postValue(updatedMessages)
        }

        LocalBroadcastManager.getInstance(viewModel.getApplication())
            .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }
}

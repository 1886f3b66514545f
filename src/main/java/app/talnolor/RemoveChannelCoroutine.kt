/*
 * Deletes a push channel on the server through AboRepository. Only when that call reports success
 * does the local cleanup run: the stored row is deleted on the IO dispatcher, the channel is
 * dropped from PushStore and from the adapter's list, and the list is refreshed. A toast reports
 * success or failure.
 */
package app.talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PushChannelAdapter.removeChannel(item: PushChannel) {
    var success = false

    try {
        val context = context
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        val channelId = item.id
        success = AboRepository.deletePushChannel(context, userId, channelId)
        if (success) {
            withContext(Dispatchers.IO) {
                // The database work runs on the IO dispatcher rather than on the caller's thread.
                deleteChannel(item)
            }
            PushStore.instance.removeChannel(item.id)
            channels.remove(item)
            notifyDataSetChanged()
        }
    } catch (e: Exception) {
        UiUtils.showToast(context, R.string.haf_error_push_channel_delete)
        // Returning here skips the final toast, so an exception produces exactly one error toast.
        return
    }

    UiUtils.showToast(
        context,
        (if (success)
            R.string.haf_push_channel_delete_successful
        else
            R.string.haf_error_push_channel_delete)
    )
}

/*
 * Builds the coroutine body that unsubscribes a push topic. It first refreshes the stored line
 * list, then deletes the topic's subscriptions and reports the result to the callback, which must
 * be a SubscriptionListener.
 */
package app.talnolor

import de.talnolor.common.R
import kotlinx.coroutines.CoroutineScope

// Coroutine of PushLine.unSubscribe: waits for any earlier push call, then removes the subscription.
fun pushLineUnsubscribeJob(pushLine: PushLineSync, topic: String): suspend CoroutineScope.() -> Unit = {
    pushLine.runner.waitForPreviousThenRun {
        // No exception escapes this block. A CodedException passes on its own message, and any
        // other exception reports a generic unknown-error string.
        try {
            pushLine.pushLineList = pushLine.fetchAboLines()
            pushLine.deleteAbos(topic)
            (pushLine.callback as PushCallback.SubscriptionListener).onUnsubscribed(topic)
        } catch (error: CodedException) {
            (pushLine.callback as PushCallback.SubscriptionListener).onError(error.errorMessage)
        } catch (throwable: Exception) {
            (pushLine.callback as PushCallback.SubscriptionListener)
                .onError(pushLine.context.getString(R.string.haf_error_unknown))
        }
    }
}

package app.talnolor

import android.content.Context
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/**
 * Registers a push subscription at the subscription server (and in the push database) for [screen];
 * [register]'s callbacks get onStart, then onRefresh when done or setSubtitle with the error.
 */
class PushController(private val context: Context, private val screen: PushRegistrationScreen) {
    private var job: Job? = null

    fun register(abo: MonitorSubscription, callbacks: ScreenCallbacks) {
        job = PushSubscriptionManager(context).run(callbacks, screen.lifecycleScope) {
            AboRepository.save(context, abo, false)
        }
    }

    fun cancel() {
        job?.cancel()
    }
}

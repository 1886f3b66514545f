package app.talnolor

import android.content.Context
import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers a push subscription at the subscription server (and in the push database) for [screen];
 * [register]'s callbacks get onStart, then onRefresh when done or setSubtitle with the error.
 */
class PushController(private val context: Context, private val screen: PushRegistrationScreen) {
    private var job: Job? = null

    fun register(abo: MonitorSubscription, callbacks: ScreenCallbacks) {
        callbacks.onStart()
        job = screen.lifecycleScope.launch {
            try {
                AboRepository.save(context, abo, false)
            } catch (e: Exception) {
                callbacks.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(context, e))
                return@launch
            }
            callbacks.onRefresh()
        }
    }

    fun cancel() {
        job?.cancel()
    }
}

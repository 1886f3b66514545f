package app.talnolor

import androidx.fragment.app.Fragment
import de.talnolor.utils.UiUtils

/**
 * Posted to the UI thread by a task that ran on another thread. [kind] 2, the one its callers use
 * (the departures page's count of kind 1 is ListStateRunnable's): tells the result of the login
 * screen's login ([target]), the message [value], a string resource.
 */
class ItemUpdateTask(private val value: Int, private val kind: Int, private val target: Any?) : Runnable {

    override fun run() {
        // the screen may have been closed while the login ran
        (target as Fragment).context?.let { UiUtils.showToast(it, value) }
    }
}

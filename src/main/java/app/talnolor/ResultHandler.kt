package app.talnolor

import androidx.lifecycle.LifecycleOwner

/**
 * Handles the results delivered for one request key of a navigation while its lifecycle owner is
 * alive.
 */
class ResultHandler(
    @JvmField val viewNavigation: ViewNavigation,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val requestKey: String
) {
    /** Hears of the entries that this handler's results carry (through a ResultForwarder). */
    @JvmField
    var listener: ResultListener? = null

    fun interface ResultListener {
        fun onResult(entry: NetworkMap)
    }
}

package app.talnolor

import android.content.Context

/**
 * Removes push subscriptions and reports the result to a listener.
 */
class PushAboHelper(val context: Context) {

    interface Listener {
        fun onAboRemoved(id: String)
    }

    /** Deletes the abo with this id together with its push events. */
    fun removeAbo(id: String, listener: Listener) {
        PushStore.getInstance().repository.delete(id)
        listener.onAboRemoved(id)
    }
}

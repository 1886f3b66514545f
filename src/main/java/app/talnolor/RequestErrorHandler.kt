package app.talnolor

import android.content.Context

/**
 * Shows a failed request's error as a toast in the context of its owner (RunnableDispatcher case 14
 * runs its callback; the screen of another version that made it is in no file). Written from that
 * case.
 */
class RequestErrorHandler(val context: Context?) {

    inner class Callback {
        val owner: RequestErrorHandler
            get() = this@RequestErrorHandler
    }
}

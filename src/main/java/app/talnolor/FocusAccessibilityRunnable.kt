package app.talnolor

import android.view.View

class FocusAccessibilityRunnable(val view: View) : Runnable {
    override fun run() {
        // Request accessibility focus and report the view as focused
        view.performAccessibilityAction(64, null)
        // Sent after focus is requested, so the focused event follows the focus change.
        view.sendAccessibilityEvent(8)
    }
}

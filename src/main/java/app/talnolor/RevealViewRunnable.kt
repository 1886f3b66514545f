package app.talnolor

import android.view.View

/** Shows [view] again, fading it in from where it was hidden (gone or transparent). */
class RevealViewRunnable(private val view: View) : Runnable {
    override fun run() {
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(1f).setDuration(200L).start()
    }
}

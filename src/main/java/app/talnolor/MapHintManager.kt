/*
 * Sends each hint one of two ways. A background-task action goes into a queue that the runner's
 * worker thread takes from, and that thread is started on the first such hint. Any other hint
 * shows at once in the attached notification view, or waits until onResume if no view is attached.
 * The running counter is changed only inside posts to the main handler. It keeps the indicator
 * visible while any task is between onStart and onFinish.
 */
package app.talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import java.util.concurrent.LinkedBlockingQueue

/**
 * Shows the map's hints (MapViewModel.messagesLive) in the screen's notification view: a notification
 * as a snackbar, a background task ([ActionHint]) run one at a time by a [MapHintRunner] while the
 * loading indicator shows. Hints arriving while the screen is paused are shown on resume.
 */
class MapHintManager(private val context: Context, private val viewModel: MapViewModel) : MapHintListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val tasks = LinkedBlockingQueue<ActionHint>()
    private val runner = MapHintRunner(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, tasks, this)
    private var notificationView: ViewGroup? = null
    /**
     * Holds only one hint. A second hint that arrives while paused replaces the first.
     */
    private var pending: MapHintKey? = null
    private var running = 0

    fun showHint(hint: MapHintKey?) {
        if (hint == null) return
        if (hint is ActionHint && hint.type == TalnolorDataTypes.MapHintType.BACKGROUND_TASK) {
            if (!runner.worker.isAlive) runner.worker.start()
            tasks.put(hint)
            return
        }
        val view = notificationView
        if (view == null) {
            pending = hint
        } else {
            show(view, hint)
        }
    }

    private fun show(view: ViewGroup, hint: MapHintKey) {
        if (hint.type == TalnolorDataTypes.MapHintType.LOADING_INDICATOR) {
            // A loading-indicator hint never shows its text: empty text hides the view, and any
            // other text shows it.
            view.visibility = if (hint.text.isEmpty()) View.GONE else View.VISIBLE
        } else if (hint.text.isNotEmpty()) {
            Snackbar.make(view, hint.text, Snackbar.LENGTH_LONG).show()
        }
    }

    fun onResume(view: ViewGroup) {
        notificationView = view
        // Rebuilds the indicator's state from the counter, so tasks that started or finished while
        // no view was attached are shown correctly on return.
        view.visibility = if (running > 0) View.VISIBLE else View.GONE
        pending?.let { show(view, it) }
        pending = null
    }

    fun onPause() {
        notificationView = null
    }

    override fun onStart() {
        mainHandler.post {
            running++
            notificationView?.visibility = View.VISIBLE
        }
    }

    override fun onFinish() {
        mainHandler.post {
            running--
            if (running <= 0) notificationView?.visibility = View.GONE
        }
    }
}

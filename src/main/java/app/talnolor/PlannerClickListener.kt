/*
 * Handles clicks on a trip planner control. Mode 0 selects the origin. Any other mode tracks a now
 * press, resets the request time to its defaults and refreshes the time view, enables the date and
 * time button only when no target is set, and reports the location as resolved.
 */
package app.talnolor

import android.view.View
import de.talnolor.tracking.Webbug

class PlannerClickListener(val actions: ConnectionRequestPresenter, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                actions.selectOrigin(false)
            }
            else -> {
                Webbug.trackEvent("tripplanner-now-pressed")
                actions.resetTimeUpdater.applyRequest(null)
                actions.resetTimeUpdater.applyDefaults()
                actions.resetTimeUpdater.refreshView()
                val noTarget = actions.requestHolder.requestParams.target == null
                actions.resetTimeUpdater.dateTimeButton?.setEnabled(noTarget)
                val currentPosListener = actions.currentPosListener
                currentPosListener.onLocationResolved()
            }
        }
    }
}

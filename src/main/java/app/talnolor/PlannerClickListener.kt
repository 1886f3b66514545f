package app.talnolor

import android.view.View
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView

class PlannerClickListener(val actions: ConnectionRequestPresenter, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Mode 0 selects the origin; any other mode handles the "now" button.
        when (mode) {
            0 -> {
                val defaultValue = ConnectionRequestHeaderView.DEFAULT_VALUE
                actions.selectOrigin(false)
            }
            else -> {
                val defaultValue = ConnectionRequestHeaderView.DEFAULT_VALUE
                Webbug.trackEvent("tripplanner-now-pressed")
                // Time handling is reset in this order: clear the request time, apply defaults,
                // then refresh the view.
                val p = actions.resetTimeUpdater
                p.applyRequest(null)
                val p2 = actions.resetTimeUpdater
                p2.applyDefaults()
                val p3 = actions.resetTimeUpdater
                p3.refreshView()
                val p4 = actions.resetTimeUpdater
                // The date/time button stays enabled only while the request has no destination.
                val z2 = actions.requestHolder.requestParams.target == null
                val e: View? = p4.dateTimeButton
                e?.setEnabled(z2)
                val currentPosListener = actions.currentPosListener
                // The current position listener runs last, after the time has been reset.
                currentPosListener.onLocationResolved()
            }
        }
    }
}

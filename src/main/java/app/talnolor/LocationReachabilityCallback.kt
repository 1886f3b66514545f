package app.talnolor

import de.talnolor.utils.ViewUtils

/** Ends the flyout's reachability progress: its legend stays shown when the overlay has areas to show. */
class LocationReachabilityCallback(private val flyout: DetailedLocationFlyout) : ReachabilityOverlay.ReachabilityCallback {
    override fun onResult(reachable: Boolean) {
        flyout.legendView.setLoading(false)
        ViewUtils.setVisible(flyout.legendView, reachable)
    }
}

/*
 * Keeps the map centered on each accurate position while a quick walk is enabled, at zoom 20, tilt
 * 90 and the controller's bearing. The first inaccurate fix is timed in the controller's
 * lastInaccurateMillis. An accurate fix clears that timestamp. If inaccurate fixes keep arriving
 * for 7 seconds, the walk stops and a message is posted.
 */
package app.talnolor

import de.talnolor.android.map.R
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener

// Follows accurate positions on the map during a quick walk and stops it
// when the position stays too inaccurate for too long.
class QuickWalkLocationListener(
    @JvmField val walkController: QuickWalkController,
) : ILocationServiceListener {

    override fun onError(errorType: ILocationServiceListener.ErrorType?) {
        // Only a disconnected service ends the walk; every other error type is ignored.
        if (errorType !== ILocationServiceListener.ErrorType.SERVICE_DISCONNECTED) return
        walkController.stopWalk()
    }

    override fun onLocationFound(positioning: GeoPositioning?) {
        if (positioning == null) return
        if (!walkController.enabled) return
        if (positioning.accuracy <= QuickWalkController.accuracyThreshold) {
            // Clearing the timestamp restarts the 7-second grace period at the next inaccurate
            // fix.
            walkController.lastInaccurateMillis = null
            walkController.mapViewModel.applyZoomBuilder(
                ZoomPositionBuilder()
                    .setBoundsValue(positioning.point)
                    .setBearingValue(walkController.bearing)
                    .setIsAnimated(true)
                    .setZoomValue(20f)
                    .setTiltValue(90f)
            )
        } else if (walkController.lastInaccurateMillis == null) {
            // The first inaccurate fix only records when the inaccuracy began.
            walkController.lastInaccurateMillis = System.currentTimeMillis()
        } else if (System.currentTimeMillis() - walkController.lastInaccurateMillis!! >= 7000L) {
            // With a first inaccurate fix at 0 ms, a later one at 7000 ms stops the walk, but one
            // at 6999 ms does not.
            walkController.stopWalk()
            walkController.mapViewModel.postMessage(R.string.haf_location_not_accurate_enough_for_quick_walk)
        }
    }

    /**
     * Timeouts leave the walk running.
     */
    override fun onTimeout() {
    }
}

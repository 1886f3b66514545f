package de.talnolor.map.viewmodel

import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event

import app.talnolor.CameraFollowMode

/**
 * A Function3 implementation that resolves the camera follow mode based on the provided parameters.
 * It returns the corresponding CameraFollowMode enum value.
 */
object CameraFollowModeResolver : Function3<Event<*>?, String?, Boolean?, CameraFollowMode> {
    /**
     * Invokes the function with the provided parameters and returns the camera follow mode.
     *
     * @param cameraEvent The Event of CameraEvent representing the current camera event.
     * @param currentPosition The String value; NONE is returned if it is null.
     * @param isNavigation If true, FREE is returned for a non-null currentPosition.
     * @return The CameraFollowMode enum value representing the camera follow mode.
     */
    override fun invoke(cameraEvent: Event<*>?, currentPosition: String?, isNavigation: Boolean?): CameraFollowMode = when {
        // With no current position nothing can be followed, so this check wins over navigation and
        // camera events.
        currentPosition == null -> CameraFollowMode.NONE
        // peek reads the event without consuming it. A user camera gesture or navigation mode
        // stops following, and the cast assumes the event holds a CameraEvent.
        isNavigation == true || (cameraEvent?.peek() as CameraEvent?)?.userInteraction == true -> CameraFollowMode.FREE
        else -> CameraFollowMode.FOLLOW
    }
}

package app.talnolor

import android.app.Activity
import de.talnolor.tracking.Webbug

/**
 * The tracking events of the booking details screens' buttons.
 */
object TrackingUtil {
    fun onBookingEndRideClick(activity: Activity) = Webbug.trackEvent("booking-endride-pressed")

    fun onBookingMapClick(activity: Activity) = Webbug.trackEvent("booking-map-pressed")
}

/*
 * Turns location service callbacks into a resolved Location for a LocationSelectionListener. Both
 * a found position and an error lead to requestLastLocation, which asks the service for its last
 * known position; the callback reverse-looks it up on the IO dispatcher and reports it with
 * requestMode. cancelled, guarded by the handler's lock, keeps a cancelled request from reporting.
 */
package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.request.CancelableTask
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.AgeConstraint
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils

internal class CurrentLocationHandler(
    private var context: Context,
    private val needStation: LocationSelectionListener,
    private val requestMode: Int
) : ILocationServiceListener {

    private val locationService: LocationService = LocationServiceFactory.getLocationService(context)
    /**
     * Times out after 20 * 1000 = 20000 ms, with AgeConstraint.NOW as its age limit.
     */
    private val locationRequest = LocationServiceRequest(this)
        .setTimeout(20 * 1000)
        .addConstraint(AgeConstraint.NOW)

    private var lastLocationTask: CancelableTask? = null

    private var cancelled = false

    private var pendingJob: BookingJob? = null

    fun cancelLocationRequest() {
        synchronized(this) {
            locationService.cancelRequest(locationRequest)
            pendingJob?.cancelWith(null)
            cancelled = true
        }
    }

    fun requestLastLocation() {
        synchronized(this) {
            cancelled = false
        }

        var locationServiceCurrentlySearching = false

        // A task still held here has not finished, since the callback clears the field after its
        // lookup; it is cancelled, and the flag makes the new lookup run without reporting its
        // result.
        val lastLocationTask = lastLocationTask
        if (lastLocationTask != null) {
            lastLocationTask.cancel()
            pendingJob?.cancelWith(null)
            locationServiceCurrentlySearching = true
        }

        this.lastLocationTask = locationService.getLastLocation { geoPositioning ->
            CoroutineUtils.block {
                lookupCurrentLocation(geoPositioning, locationServiceCurrentlySearching)
                this.lastLocationTask = null
            }
        }
    }

    override fun onError(type: ILocationServiceListener.ErrorType) {
        // request last known location, if GPS failed
        AppUtils.runOnUiThread { requestLastLocation() }
    }

    override fun onTimeout() {
    }

    override fun onLocationFound(geoPositioning: GeoPositioning) {
        requestLastLocation()
    }

    private suspend fun lookupCurrentLocation(
        geoPositioning: GeoPositioning,
        locationServiceCurrentlySearching: Boolean
    ) {
        val point: GeoPoint = geoPositioning.point
        val accuracyInMeters = LocationUtils.getAccuracyInMeters(geoPositioning)

        // The config flag, true when unset, selects which of the two HCILocationUtils lookups
        // runs; both run on the IO dispatcher.
        val geoLocation: Location = if (MainConfig.instance.getBoolean(
                "LOCATION_REVERSE_LOOKUP_USE_HCI",
                true
            )
        ) withContext(Dispatchers.IO) { HCILocationUtils.getCurrentLocation(context, point, accuracyInMeters) }
        else withContext(Dispatchers.IO) { HCILocationUtils.getCurrentLocationReqc(context, point, accuracyInMeters) }

        // Sharing the lock with cancelLocationRequest means a cancel either lands before this
        // check and suppresses the report, or waits until the report is made.
        synchronized(this) {
            if (!cancelled && !locationServiceCurrentlySearching) {
                needStation.onLocationSelected(geoLocation, requestMode)
            }
        }
    }
}

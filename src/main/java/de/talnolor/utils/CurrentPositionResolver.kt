package de.talnolor.utils

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import app.talnolor.PayloadHandler
import app.talnolor.CurrentPositionRunnable
import app.talnolor.ResolverCancelListener
import app.talnolor.LocationSelectionListener
import app.talnolor.PermissionRequestFlow
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Resolves the "current position" location of a request to the device's position and hands it to
 * [listener] as a coordinate location, with [requestMode] as the slot it was asked for. A missing
 * location permission is asked for through [permissionHost] (the host passes the answer to
 * [onPermissionStateChange]); when no position can be had, the listener gets null. Nothing is
 * delivered after [cancel].
 */
class CurrentPositionResolver(
    activity: Activity,
    @JvmField val permissionHost: ActivityResultLauncher<Array<String>>?,
    @JvmField val permissionConfig: PayloadHandler?,
    @JvmField val listener: LocationSelectionListener,
    @JvmField val requestMode: Int,
) {
    @JvmField
    val context: Context = activity

    private val locationService: LocationService = LocationServiceFactory.getLocationService(activity)

    @JvmField
    @Volatile
    var cancelled = false

    /** False once the location service was found switched off. */
    @JvmField
    var hasService = true

    /** The wait dialog while it is shown. */
    @JvmField
    var dialog: Dialog? = null

    private var showWaitDialog = true
    private var showErrorDialog = true
    private var handleLocationServiceError = false
    private var request: LocationServiceRequest? = null

    fun setShowWaitDialog(show: Boolean): CurrentPositionResolver = apply { showWaitDialog = show }

    fun setShowErrorDialog(show: Boolean): CurrentPositionResolver = apply { showErrorDialog = show }

    /** With true, a switched off location service is reported to the user even without error dialogs. */
    fun setHandleLocationServiceError(handle: Boolean): CurrentPositionResolver =
        apply { handleLocationServiceError = handle }

    fun startOnNewThread() {
        cancelled = false
        Thread({ resolve() }, "CurrentPositionResolver").start()
    }

    /** Starts a search for the position, first asking for the permission where it is missing. */
    fun resolve() {
        if (cancelled) return
        if (!locationService.isLocationPermissionGranted()) {
            askPermission()
            return
        }
        hasService = locationService.isLocationServiceEnabled()
        if (!hasService) {
            fail()
            return
        }
        if (showWaitDialog) {
            AppUtils.runOnUiThread { showWait() }
        }
        requestLocation(LocationServiceRequest(MyLocationServiceListener(this)).setTimeout(TIMEOUT_MILLIS))
    }

    fun requestLocation(request: LocationServiceRequest) {
        this.request = request
        AppUtils.runOnUiThread { if (!cancelled) locationService.requestLocation(request) }
    }

    /** Ends the running search and closes the wait dialog. */
    fun finishRequest() {
        val running = request
        request = null
        AppUtils.runOnUiThread {
            locationService.cancelRequest(running)
            CurrentPositionRunnable(this, 0).run()
        }
    }

    fun cancel() {
        cancelled = true
        finishRequest()
    }

    /** The host's answer to the permission request: resolves again if location may now be read. */
    fun onPermissionStateChange(permissions: Map<String, Boolean>) {
        if (cancelled) return
        if (LocationPermissionChecker.PERMISSIONS.any { permissions[it] == true }) {
            startOnNewThread()
        } else {
            fail()
        }
    }

    private fun askPermission() {
        val host = permissionHost
        if (host == null) {
            fail()
            return
        }
        AppUtils.runOnUiThread {
            if (!cancelled) {
                PermissionRequestFlow(host, LocationPermissionChecker(context), permissionConfig) { fail() }.launch()
            }
        }
    }

    private fun showWait() {
        if (cancelled || dialog != null) return
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) return
        @Suppress("DEPRECATION")
        dialog = ProgressDialog(activity).apply {
            setMessage(activity.getString(de.talnolor.android.R.string.haf_current_position_wait))
            setCancelable(true)
            setOnCancelListener(ResolverCancelListener(this@CurrentPositionResolver))
            show()
        }
    }

    /** Hands the found position to the listener on the main thread. */
    internal fun deliver(positioning: GeoPositioning) {
        finishRequest()
        val location = toLocation(context, positioning)
        AppUtils.runOnUiThread { if (!cancelled) listener.onLocationSelected(location, requestMode) }
    }

    /** No position: the error is shown where wanted and the listener gets null. */
    internal fun fail() {
        finishRequest()
        AppUtils.runOnUiThread {
            if (!cancelled) {
                if (showErrorDialog || (handleLocationServiceError && !hasService)) {
                    CurrentPositionRunnable(this, 1).run()
                }
                listener.onLocationSelected(null, requestMode)
            }
        }
    }

    /**
     * Takes the first position the search finds; after a timeout the last known position will
     * do, and without one the resolution fails.
     */
    class MyLocationServiceListener(@JvmField val resolver: CurrentPositionResolver) : ILocationServiceListener {
        override fun onLocationFound(geoPositioning: GeoPositioning) {
            resolver.deliver(geoPositioning)
        }

        override fun onError(errorType: ILocationServiceListener.ErrorType) {
            if (errorType == ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE) {
                resolver.hasService = false
            }
            resolver.fail()
        }

        override fun onTimeout() {
            LocationServiceFactory.getLocationService(resolver.context).getLastLocation { positioning ->
                if (positioning != null) resolver.deliver(positioning) else resolver.fail()
            }
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 20_000L

        /** The position as a coordinate location named "current position"; not favorable, so no history stores it as a place. */
        @JvmStatic
        fun toLocation(context: Context, positioning: GeoPositioning): Location = Location(
            context.getString(de.talnolor.android.R.string.haf_current_position), 4, positioning.point, 0, 0,
            positioning.provider, -1, null, false, null, 0, 0, true, LocationUtils.getAccuracyInMeters(positioning),
            null, null, null, null, null, null, true, null, null, null, null, Location.MapDisplayMode.DEFAULT, null, false, true,
            null, null, null, null
        )

        /** The last known position of the device, or null when there is none. */
        suspend fun resolve(locationService: LocationService): GeoPositioning? =
            suspendCancellableCoroutine { continuation ->
                val task = locationService.getLastLocation { positioning ->
                    if (continuation.isActive) continuation.resume(positioning)
                }
                continuation.invokeOnCancellation { task.cancel() }
            }
    }
}

/*
 * Keeps the map camera on the user's position while follow mode is on, and undoes that mode again.
 * Each location fix moves the camera to the point with zoom 20, tilt 90 and the latest compass
 * azimuth as bearing, while fixes worse than maxAccuracy for seven seconds in a row end following
 * and post a message. stopFollowing removes the location request and the heading and accuracy
 * listeners, resets the compass mode, animates the route back to its normal width and may reset
 * the custom position marker. A lifecycle observer stops following on pause and recenters the
 * camera on the next resume.
 */
package de.talnolor.maps.utils

import android.content.Context
import android.hardware.SensorManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import base.core.config.AppConfig
import base.core.data.marker.PositionMarker
import base.core.location.CompassManager
import base.core.location.LocationListener
import base.core.location.UserLocation
import base.core.location.request.LocationRequest
import base.core.map.camera.ActiveCompass
import base.core.map.camera.ZoomPositionBuilder
import base.core.map.route.AnimationEndListener
import base.core.platform.services.provider.LocationServices
import base.core.ui.util.MapUtils
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.map.viewmodel.MapViewModel

internal class FollowCurrentPositionHandler(
    private val mapViewModel: MapViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val animationListener: AnimationEndListener?,
    private val recenterCamera: () -> Unit,
    private val followingStateChange: (state: Boolean) -> Unit
) {
    companion object {
        /**
         * Read once from config with a default of 50; a fix counts as accurate when getAccuracy()
         * is at most this value.
         */
        private val maxAccuracy =
            MainConfig.instance.params.getConfigParam("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)
    }

    /**
     * When true, the next no-contact, unreliable or low compass accuracy report shows a warning
     * dialog once and clears the flag.
     */
    private var compassWarningPending = false
    private var recenterOnResume: Boolean = false
    /**
     * Time in milliseconds of the first inaccurate fix in the current run of inaccurate fixes;
     * null while fixes are accurate.
     */
    private var inaccurateSince: Long? = null
    private var following = false
    /**
     * Latest compass azimuth from headingListener, used as camera bearing on each accurate fix;
     * stays 0 until a heading arrives.
     */
    private var heading: Float = 0f

    private val routeWidth = context.resources.getDimension(R.dimen.haf_map_route_width)
    private val routeWidthInFollowMode = context.resources.getDimension(R.dimen.haf_map_route_width_in_follow_mode)
    private val animationDuration = context.resources.getInteger(de.talnolor.android.R.integer.haf_map_animation_duration).toLong()

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // The observer removes itself on destroy so the ended lifecycle no longer holds it.
            lifecycleOwner.lifecycle.removeObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // Set even when not following, so every pause leads to one recenter on the next
            // resume.
            recenterOnResume = true
            stopFollowing()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (recenterOnResume) {
                recenterOnResume = false
                recenterCamera()
            }
        }
    }

    private val locationUpdates = LocationRequest(
        object : LocationListener {
            override fun onStatusChanged(status: LocationListener.Status) {
                if (status == LocationListener.Status.SERVICE_DISCONNECTED) {
                    stopFollowing()
                }
            }

            override fun onLocationChanged(location: UserLocation?) {
                if (location == null) return
                // Fixes that arrive while not following leave the camera and the inaccuracy timer
                // untouched.
                if (!following) return

                if (location.getAccuracy() <= maxAccuracy) {
                    // An accurate fix resets the timer, so only an unbroken run of inaccurate
                    // fixes can end following.
                    inaccurateSince = null
                    val zoomBuilder = ZoomPositionBuilder()
                    zoomBuilder.points = arrayOf(location.getPoint())
                    zoomBuilder.setBearing(heading)
                    zoomBuilder.setAnimated(true)
                    zoomBuilder.zoom = 20f
                    zoomBuilder.setTilt(90.0f)
                    mapViewModel.moveCamera(zoomBuilder)
                } else {
                    val inaccurateSinceVal = inaccurateSince
                    if (inaccurateSinceVal == null) {
                        // The first inaccurate fix only starts the timer.
                        inaccurateSince = System.currentTimeMillis()
                    } else {
                        // Example: with the first inaccurate fix at 1,000 ms, a fix at 7,500 ms
                        // gives 6,500 and following continues, while a fix at 8,000 ms gives 7,000
                        // and following stops.
                        val time = System.currentTimeMillis()
                        // give up following once the position has been too inaccurate for 7 seconds
                        if (time - inaccurateSinceVal >= 7_000) {
                            stopFollowing()
                            mapViewModel.postMessage(R.string.haf_location_not_accurate_enough_for_quick_walk)
                        }
                    }
                }
            }

            override fun onRequestFinished() {}
        }
    ).apply {
        updateInterval = 100
    }

    private val headingListener = object : CompassManager.HeadingListener {
        override fun onHeadingChanged(azimuth: Float, pitch: Float) {
            heading = azimuth
        }
    }

    /**
     * SENSOR_STATUS_ACCURACY_MEDIUM and SENSOR_STATUS_ACCURACY_HIGH never trigger the dialog.
     */
    private val compassListener = CompassManager.AccuracyListener { accuracy ->
        if (compassWarningPending && (accuracy == SensorManager.SENSOR_STATUS_NO_CONTACT || accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW)) {
            AlertDialog.Builder(context)
                .setMessage(R.string.haf_low_compass_accuracy)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok) { dialog, _ -> dialog.dismiss() }
                .show()
            // Cleared after showing, so the dialog appears at most once each time the flag is set.
            compassWarningPending = false
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun stopFollowing() {
        // The guard makes repeated calls, for example from both a pause and a service disconnect,
        // run the teardown only once.
        if (following) {
            following = false
            followingStateChange(false)
            recenterCamera()
            LocationServices.get(context).removeRequest(locationUpdates)
            MapUtils.update(mapViewModel.activeCompass, ActiveCompass.REGULAR)
            CompassManager.getInstance(context).removeHeadingListener(headingListener)
            CompassManager.getInstance(context).accuracyListeners.remove(compassListener)
            val animationListener = animationListener
            if (animationListener != null) {
                // Animates from the follow-mode width back to the regular route width over the
                // resource-defined duration; skipped when no listener was given.
                MapUtils.animateRouteWidth(animationListener, routeWidthInFollowMode, routeWidth, animationDuration)
            }
            // The config flag defaults to true, so the marker is reset to PositionMarker(0, 0)
            // unless the flag is turned off.
            if (AppConfig.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
                MapUtils.update(mapViewModel.customPositionMarker, PositionMarker(0, 0))
            }
        }
    }
}

package de.talnolor.googlemap.component

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

import com.google.android.gms.maps.model.LatLng

import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.utils.AppUtils

import app.talnolor.CircleOptionsBuilder
import app.talnolor.TalnolorUtils
import app.talnolor.MapMarker2
import app.talnolor.MarkerHandle
import app.talnolor.MarkerOptionsBuilder

/**
 * Replaces the built-in location dot with a custom icon marker and a translucent accuracy circle
 * in the given color.
 */
class GoogleMapCustomLocationMarkerHelper(private val icon: Bitmap, @ColorInt val color: Int) :
    GoogleMapMyLocationMarkerRotationHelper() {

    private var locationMarker: MapMarker2? = null
    private var accuracyCircle: MarkerHandle? = null

    /**
     * @see GoogleMapMyLocationMarkerRotationHelper.start
     */
    @SuppressLint("MissingPermission")
    override fun start() {
        // A second start while the marker exists would add duplicate overlays, so it returns
        // early.
        if (locationMarker != null) {
            return
        }
        // The built-in location layer is turned off so it is not drawn under the custom marker.
        googleMap.setMyLocationEnabled(false)
        locationMarker = googleMap.addMarker(MarkerOptionsBuilder().apply {
            setIcon(TalnolorUtils.createBitmapDescriptor(icon))
            anchor(.5f, .5f)
            isFlat = true
            zIndex(10000f)
            // Both overlays start hidden at 0,0 until the first location update positions them.
            position(LatLng(0.0, 0.0))
            isVisible = false
        })
        accuracyCircle = CircleOptionsBuilder().run {
            // Alpha 50 of 255 keeps the circle fill about 20 percent opaque over the map.
            fillColor(ColorUtils.setAlphaComponent(color, 50))
            setStrokeWidth(2.5f)
            setStrokeColor(color)
            zIndex(10001f)
            setCenter(LatLng(0.0, 0.0))
            isVisible = false
            googleMap.addCircle(this)
        }
        locationProvider?.apply {
            useCompassBearing = true
            // Accuracy is only forwarded when the fix reports one; otherwise the circle keeps its
            // last radius.
            startLocationUpdates {
                onLocationChanged(it.latitude, it.longitude)
                if (it.hasAccuracy()) {
                    onLocationAccuracy(it.accuracyInMeters)
                }
            }
        }
    }

    /**
     * @see GoogleMapMyLocationMarkerRotationHelper.stop
     */
    @SuppressLint("MissingPermission")
    override fun stop() {
        // The built-in layer is only restored with fine location permission, since enabling it
        // without that permission is refused.
        context?.run {
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                googleMap.setMyLocationEnabled(true)
            }
        }
        locationProvider?.stopLocationUpdates()
        locationMarker?.remove()
        locationMarker = null
        accuracyCircle?.remove()
        accuracyCircle = null
    }

    override fun applyBearingMode(bearingUpdateMode: BearingUpdateMode) {
        // bearing mode changes are ignored for the custom marker
    }
}

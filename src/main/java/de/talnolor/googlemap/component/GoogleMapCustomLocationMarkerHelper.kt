/*
 * Replaces the map's built-in my-location layer with a custom bitmap marker and a translucent
 * accuracy circle in the given color, driven by the inherited location provider. start turns the
 * built-in layer off, adds both shapes hidden at 0,0 and activates the provider with compass
 * bearing. Each fix then moves and shows both shapes and, when the fix carries an accuracy,
 * resizes the circle. stop reverses this and clears both fields, so start and stop can alternate,
 * while bearing-mode changes have no effect.
 */
package de.talnolor.googlemap.component

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

import com.google.android.gms.maps.model.LatLng

import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.utils.AppUtils

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMapCustomLocationMarkerHelper(private val icon: Bitmap, @ColorInt val color: Int) :
    GoogleMapMyLocationMarkerRotationHelper() {

    /**
     * Both shapes are non-null only between start and stop, and start uses the marker as its
     * already-started flag.
     */
    private var locationMarker: Marker? = null
    private var accuracyCircle: Circle? = null

    /**
     * @see GoogleMapMyLocationMarkerRotationHelper.start
     */
    @SuppressLint("MissingPermission")
    override fun start() {
        if (locationMarker != null) {
            return
        }
        mapRotationOverlay.setMyLocationEnabled(false)
        locationMarker = mapRotationOverlay.addMarker(MarkerOptions().apply {
            icon(BitmapDescriptorFactory.fromBitmap(this@GoogleMapCustomLocationMarkerHelper.icon))
            // Centering the icon on the position and laying it flat makes it turn with the map
            // when the map rotates.
            anchor(.5f, .5f)
            flat(true)
            zIndex(10000f)
            position(LatLng(0.0, 0.0))
            // Both shapes stay hidden until the first fix so nothing is drawn at 0,0.
            visible(false)
        })
        accuracyCircle = CircleOptions().run {
            // An alpha of 50 out of 255 keeps the fill faint, while the stroke uses the full
            // color.
            fillColor(ColorUtils.setAlphaComponent(color, 50))
            strokeWidth(2.5f)
            strokeColor(color)
            zIndex(10001f)
            center(LatLng(0.0, 0.0))
            visible(false)
            mapRotationOverlay.addCircle(this)
        }
        locationProvider?.apply {
            useCompassBearing = true
            activate {
                onLocationChanged(it.latitude, it.longitude)
                // Without an accuracy the radius keeps its last value, which is zero before any
                // accuracy has arrived.
                if (it.hasAccuracy()) {
                    onLocationAccuracy(it.accuracy)
                }
            }
        }
    }

    /**
     * @see GoogleMapMyLocationMarkerRotationHelper.stop
     */
    @SuppressLint("MissingPermission")
    override fun stop() {
        context?.run {
            // The built-in layer is turned back on only when fine location permission is granted,
            // because enabling it needs that permission.
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                mapRotationOverlay.setMyLocationEnabled(true)
            }
        }
        locationProvider?.deactivate()
        locationMarker?.remove()
        // Nulling both fields lets a later start add fresh shapes.
        locationMarker = null
        accuracyCircle?.remove()
        accuracyCircle = null
    }

    /** Moves the marker and the accuracy circle to the new fix and shows them. */
    private fun onLocationChanged(latitude: Double, longitude: Double) {
        val position = LatLng(latitude, longitude)
        locationMarker?.apply {
            this.position = position
            isVisible = true
        }
        accuracyCircle?.apply {
            center = position
            isVisible = true
        }
    }

    /** The accuracy circle's radius is the fix's accuracy in meters. */
    private fun onLocationAccuracy(accuracyInMeters: Float) {
        accuracyCircle?.radius = accuracyInMeters.toDouble()
    }

    override fun applyBearingMode(bearingUpdateMode: BearingUpdateMode) {
        // bearing mode changes are ignored for the custom marker
    }
}

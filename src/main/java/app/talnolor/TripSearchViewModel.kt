/*
 * Stores a start position, built as a GeoPosition from latitude and longitude, and an ISO 8601
 * date-time string. Both stay null until their setter is called, and each later call replaces the
 * previous value.
 */
package app.talnolor

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * ViewModel holding a start position and a date-time
 */
open class TripSearchViewModel(application: Application) : AndroidViewModel(application) {

    private var startPosition: GeoPosition? = null
    private var iso8601DateTime: String? = null

    fun setStartPosition(latitude: Double, longitude: Double) {
        startPosition = GeoPosition(latitude, longitude)
    }

    fun setIso8601DateTime(dateTime: String) {
        this.iso8601DateTime = dateTime
    }

}

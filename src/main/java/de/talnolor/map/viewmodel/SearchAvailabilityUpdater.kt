package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData

import app.talnolor.updateValue

/**
 * A Function0 implementation that updates the availability of search functionality.
 *
 * @property data The MediatorLiveData instance to which the updated search availability is set.
 * @property model The MapViewModel instance associated with this SearchAvailabilityUpdater.
 */
class SearchAvailabilityUpdater(private val data: MediatorLiveData<Boolean>, private val model: MapViewModel) : Function0<Unit> {
    /**
     * Overrides the invoke method of the Function0 interface.
     * This method updates the search availability based on the current state of the MapViewModel.
     */
    override fun invoke() {
        // Calculate the availability of location search based on the current state of the MapViewModel.
        val locationSearch = model.mapConfiguration.value?.isLocationSearchEnabled == true
                || (model.enabledFlag.value == true && model.loadingFlag.value == true)

        // Set the value of the MediatorLiveData to the calculated availability.
        data.updateValue(locationSearch)
    }
}

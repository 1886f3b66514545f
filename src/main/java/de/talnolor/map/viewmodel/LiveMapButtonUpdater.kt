package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData

import de.talnolor.maps.data.MapConfiguration

/**
 * A Function1 implementation that updates its data based on the MapConfiguration's live map settings.
 *
 * @param data The MediatorLiveData instance to be updated.
 */
class LiveMapButtonUpdater(private val data: MediatorLiveData<Boolean>) : Function1<MapConfiguration, Unit> {
    /**
     * Invokes the function with the new MapConfiguration value and updates the data based on the live map settings.
     *
     * @param value The new MapConfiguration value.
     */
    override fun invoke(value: MapConfiguration) {
        // The button shows only when enabled and at most one of the two filters is on; a missing
        // live map configuration gives false.
        data.value = value.liveMapConfiguration?.run { livemapButton && !(connectionFilter && journeyFilter) }
                ?: false
    }
}

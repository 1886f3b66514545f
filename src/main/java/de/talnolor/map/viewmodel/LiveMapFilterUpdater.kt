package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData

import app.talnolor.LiveMapFilterState

/**
 * A Function1 implementation that updates its data based on the changes in the LiveMapFilterState.
 *
 * @param data The MediatorLiveData instance to be updated.
 * @param model The MapViewModel instance.
 */
class LiveMapFilterUpdater(private val data: MediatorLiveData<Boolean>, private val model: MapViewModel) : Function1<LiveMapFilterState, Unit> {
    /**
     * Invokes the function with the new LiveMapFilterState value and updates the data based on the live map settings and filters.
     *
     * @param value The new LiveMapFilterState value.
     */
    override fun invoke(value: LiveMapFilterState) {
        // Reads the configuration currently in the model, so a later configuration change takes
        // effect only on the next filter state.
        data.value = model.mapConfiguration.value?.liveMapConfiguration?.run {
            // With both filters on, the button still shows once a connection or journey is
            // selected.
            livemapButton && (!(connectionFilter && journeyFilter) ||
                    value.connectionSelection != null || value.journeySelection != null)
        } ?: false
    }
}

package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData

import app.talnolor.updateValue

/**
 * A Function0 implementation that updates the availability of the settings screen.
 *
 * @param data The MediatorLiveData instance to which the updated settings screen availability is set.
 * @param model The MapViewModel instance associated with this SettingsScreenAvailabilityUpdater.
 */
class SettingsScreenAvailabilityUpdater(
    private val data: MediatorLiveData<Boolean>,
    private val model: MapViewModel
) : Function0<Unit> {

    /**
     * Overrides the invoke method of the Function0 interface.
     * This method updates the settings screen availability based on the current state of the MapViewModel.
     */
    override fun invoke() {
        // All three must be exactly true; an unset flag or a missing configuration counts as
        // false.
        val enabled =
            model.currentPositionFlag.value == true && model.enabledFlag.value == true && model.mapConfiguration.value?.isSettingsScreenEnabled == true

        // The result is recomputed from the model on every call, so callers may trigger it for any
        // source change.
        data.updateValue(enabled)
    }
}

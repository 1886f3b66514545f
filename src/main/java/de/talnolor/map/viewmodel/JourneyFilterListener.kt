package de.talnolor.map.viewmodel

/**
 * A listener class that invokes the SettingsScreenAvailabilityUpdater whenever it receives a new Boolean value.
 *
 * @property callback The SettingsScreenAvailabilityUpdater callback to be invoked.
 */
class JourneyFilterListener(private val callback: SettingsScreenAvailabilityUpdater) : Function1<Boolean, Unit> {
    /**
     * Calls the callback's invoke method to update the settings screen availability.
     *
     * @param _enabled The new Boolean value.
     */
    override fun invoke(_enabled: Boolean) {
        // The Boolean is ignored; the updater rereads every flag from the model itself.
        callback()
    }
}

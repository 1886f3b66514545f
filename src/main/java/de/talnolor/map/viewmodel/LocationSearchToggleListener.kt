package de.talnolor.map.viewmodel

/**
 * A listener class that invokes the SearchAvailabilityUpdater whenever it receives a new Boolean value.
 *
 * @property callback The SearchAvailabilityUpdater callback to be invoked.
 */
class LocationSearchToggleListener(private val callback: SearchAvailabilityUpdater) : Function1<Boolean, Unit> {
    /**
     * Calls the callback's invoke method to update the search availability.
     *
     * @param value The new Boolean value.
     */
    override fun invoke(value: Boolean) {
        // The Boolean is ignored; the updater reads every flag from the model itself.
        callback()
    }
}

package de.talnolor.map.viewmodel

/**
 * A listener class that invokes the SearchAvailabilityUpdater whenever it receives a new Boolean value.
 *
 * @property callback The SearchAvailabilityUpdater callback to be invoked.
 */
class LiveMapToggleListener(private val callback: SearchAvailabilityUpdater) : Function1<Boolean, Unit> {
    /**
     * Calls the callback's invoke method to update the search availability.
     *
     * @param _enabled The new Boolean value.
     */
    override fun invoke(_enabled: Boolean) {
        // The Boolean is ignored; the updater reads every flag from the model itself.
        callback()
    }
}

/*
 * Dispatches one action to the view model's queue that marks locations as set, stores origin and
 * destination, then calls search(null, false).
 */
package app.talnolor

import de.talnolor.data.Location

class SetRequestLocationsCoroutine(private val viewModel: ConnectionViewModel, private val origin: Location, private val destination: Location) {
    public fun run(): Unit {
        viewModel.actionQueue.dispatch{ params: ConnectionRequestParams ->
            params.locationsSet = true
            params.origin = origin
            params.destination = destination
            params.search(null, false)}
    }
}

package app.talnolor

import de.talnolor.data.Location

/**
 * A location chosen in the request screen's history tabs without the prompt
 * (HISTORY_PROMPT_LOCATION_ACTION off): it goes straight into the field that has the focus.
 */
class DirectLocationSelectedHandler(private val delegate: ConnectionRequestPresenter) : (Location, Boolean) -> Unit {
    override fun invoke(location: Location, confirmed: Boolean) {
        delegate.onLocationSelected(location, delegate.locationState.currentFocus)
    }
}

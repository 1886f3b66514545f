package app.talnolor

import androidx.fragment.app.Fragment
import de.talnolor.data.Location

/**
 * Presents the station board options screen (StationBoardFragment): puts the location that its
 * direction search returns into the screen's request, which [update] publishes.
 */
class StationBoardPresenter(
    fragment: Fragment,
    navigation: ViewNavigation,
    private val requestProvider: () -> StationBoardQuery?,
    private val update: (StationBoardQuery) -> Unit,
) {

    /** 700 is the direction (the screen's search); any other id is the station. */
    fun onLocationSelected(location: Location?, resultId: Int) {
        val request = StationBoardQuery(requestProvider() ?: return)
        if (resultId == 700) {
            request.destinations = if (location == null) arrayOf() else arrayOf(location)
        } else {
            request.startLocation = location
        }
        update(request)
    }
}

package app.talnolor

import android.content.Context
import androidx.fragment.app.Fragment
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.LocationUtils

/**
 * Presents the departure board's request screen (StationTableRequestFragment): opens the station,
 * nearby and direction searches, puts the chosen locations and the time into the request of
 * [DataProvider.STATION_TABLE] and starts the search.
 */
class StationTablePresenter(
    private val fragment: Fragment,
    private val navigator: DetailsNavigator,
    private val requestProvider: () -> StationBoardQuery,
    /** The screen's search (startSearch); none of the presenter's own actions starts it. */
    private val searchAction: () -> Unit,
) : LocationSelectionListener {

    private val context: Context
        get() = fragment.requireContext()

    private fun update(modification: (StationBoardQuery) -> Unit) {
        val request = requestProvider()
        modification(request)
        DataProvider.STATION_TABLE.setRequest(request)
    }

    /** Clears the station and direction; the complete reset also sets the time back to now. */
    fun resetInput(complete: Boolean) {
        update {
            it.startLocation = null
            it.destinations = arrayOf()
            if (complete) {
                it.setRequestTime(null, false)
            }
        }
    }

    /** The station board's option is its direction: opens the direction search. */
    fun showOptions() {
        Webbug.trackEvent("stationboard-options-pressed")
        showSearch("stationBoardDirection", 700, requestProvider().destinations.firstOrNull(),
            context.getString(R.string.haf_title_stationlist_direction), false)
    }

    fun showStationSearch() {
        Webbug.trackEvent("stationboard-station-pressed")
        showSearch("stationBoardLocation", 600, requestProvider().startLocation,
            context.getString(R.string.haf_hint_station), true)
    }

    private fun showSearch(resultKey: String, id: Int, current: Location?, hint: String, currentPosition: Boolean) {
        val searchFragment = LocationSearchFragment()
        val config = LocationSearchConfig()
        config.useCurrentPosition = currentPosition
        config.addCurrentPositionByDefault = currentPosition
        if (current?.type != 98) {
            config.presetSearchText = current?.name
        }
        config.presetHint = hint
        LocationSearchUtils.setupLocationSearch(searchFragment, config, resultKey, id)
        searchFragment.title = hint
        navigator.showView(searchFragment, 7)
    }

    /** Opens the nearby stations; the chosen one comes back under the nearby result key. */
    fun showNearbyStations() {
        Webbug.trackEvent("stationboard-nearby-pressed")
        val nearby = NearbyLocationsFragment()
        val args = android.os.Bundle()
        args.putString("ARG_REQUEST_KEY", "StationTableLocationProxyNearbyLocation")
        nearby.arguments = args
        navigator.showView(nearby, 7)
    }

    /** The station becomes the current position (type 98), resolved when the search runs. */
    fun useCurrentPosition() {
        onLocationSelected(LocationUtils.createCurrentPosition(context), 600)
    }

    /** Back to now: no time, or the current one when REQUEST_NOW_SETS_NOW_MODE is off (setRequestTime). */
    fun resetTimeToNow() {
        update { it.setRequestTime(null, false) }
    }

    /** Keeps station, direction and time, drops every other option. */
    fun resetOptions() {
        update {
            val plain = StationBoardQuery(it.startLocation, it.requestTime, it.isDeparture)
            plain.destinations = it.destinations
            it.options.clear()
            it.options.putAll(plain.options)
            it.productsField = plain.productsField
        }
    }

    /** Publishes the current request again, so the screen's views show it. */
    fun updateView() {
        DataProvider.STATION_TABLE.setRequest(requestProvider())
    }

    /** 700 is the direction; any other id (600 station, 500 nearby) is the station. */
    override fun onLocationSelected(loc: Location?, resultId: Int) {
        update {
            if (resultId == 700) {
                it.destinations = if (loc == null) arrayOf() else arrayOf(loc)
            } else {
                it.startLocation = loc
            }
        }
    }
}

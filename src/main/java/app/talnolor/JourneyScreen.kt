package app.talnolor

import android.os.Bundle
import android.view.MenuItem
import de.talnolor.data.Stop
import de.talnolor.spf.R

/**
 * The screen of the journey the user is on (my train, [TripPlannerState]): the journey details
 * screen for that journey, opened at its current stop, whose stop rows open the subclass's stop
 * actions ([createCallback], [onStopMenuItemClick]) in place of the map.
 */
abstract class JourneyScreen : JourneyDetailsScreen() {

    init {
        // Without a journey the screen shows the empty stop list.
        val myTrain = TripPlannerState.instance.liveState.value
        arguments = if (myTrain == null) Bundle() else newInstance(
            myTrain, if (myTrain.hasStopSequenceLoaded()) myTrain.allStops.getMyTrainStop() else null
        ).arguments
    }

    abstract fun createCallback(): JourneyDetailsAdapter.StopCallbacks

    override fun createMapCallback(): JourneyDetailsAdapter.StopCallbacks = createCallback()

    /** The stop's board, departures (true) or arrivals. */
    abstract fun showStopInfo(stop: Stop, departure: Boolean)

    /**
     * A choice of the stop menu (menu haf_mytrain_actions): the departures or fetchers, the arrivals
     * or feeders, or the stop as the planner's start with this journey as the way there.
     */
    fun onStopMenuItemClick(item: MenuItem, stop: Stop): Boolean {
        when (item.itemId) {
            R.id.menu_show_departure, R.id.menu_show_fetcher -> showStopInfo(stop, true)
            R.id.menu_show_arrival, R.id.menu_show_feeder -> showStopInfo(stop, false)
            R.id.menu_take_location_as_start -> ConnectionRequestParams(stop.location, null, null).also {
                it.journey = journey
                it.referenceStop = stop
                TripSearchScreen.Builder().apply {
                    requestParams = it
                    setWithin(200)
                }.execute(FragmentUtils.getNavigation(this))
            }
            // menu_show_info (offered where station tables are not) opens the location info
            // screen LocationInfoFragment, which is not in the build
            else -> return false
        }
        return true
    }
}

package app.talnolor

/**
 * Starts the app's screens for a request through the given navigation.
 */
class ActivityHelper(@JvmField val viewNavigation: ViewNavigation) {

    /**
     * Opens the station table of the request: its departures, with an arrivals tab when
     * [withArrivals]; [offlineOnly] asks the offline data only, [asDialog] shows it as a dialog.
     */
    fun startRequest(query: StationBoardQuery, withArrivals: Boolean, offlineOnly: Boolean, asDialog: Boolean) {
        val tabs = if (withArrivals) arrayOf(StationTableTab.DEPARTURE, StationTableTab.ARRIVAL) else arrayOf(StationTableTab.DEPARTURE)
        val fragment = FragmentUtils.createStationTableFragment(StationTableArguments(tabs, StationTableTab.DEPARTURE), query, offlineOnly, null)
        fragment.setShowsDialog(asDialog)
        viewNavigation.addScreen(fragment, 0)
    }
}

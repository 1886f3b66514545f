package app.talnolor

/**
 * The screen types that screens give in their TrmLocationRequest, and the prefix of their
 * TrmBannerPosition names.
 */
object TrmBannerTypes {

    /**
     * 1 connection request (planner), 2 connection overview, 3 connection details, 4 station table
     * request, 7 journey details, 9 favorites. Any other type has no banner positions.
     */
    @JvmStatic
    fun toPrefix(screenType: Int): String = when (screenType) {
        1 -> "CONNECTION_REQUEST"
        2 -> "CONNECTION_OVERVIEW"
        3 -> "CONNECTION_DETAILS"
        4 -> "STATION_TABLE_REQUEST"
        7 -> "JOURNEY_DETAILS"
        9 -> "FAVORITES"
        else -> throw IllegalArgumentException("No TRM banner positions for screen type $screenType")
    }
}

package app.talnolor

/** Why the favourite location editor opens the location search. */
enum class OpenLocationAction {
    RESELECT_PREFERRED_STATION
}

package app.talnolor

import de.talnolor.map.screen.MapScreen

/**
 * The map of a navigation (opened from the details' navigate button, the navigation banner and the details' map
 * with DETAILS_MAP_SWIPE_ENABLED): the map screen with the navigation map's arguments
 * (de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON, ARG_DETAILS_ACTION_AS_BACK, its view model scope).
 */
open class NavigationMapFragment : MapScreen()

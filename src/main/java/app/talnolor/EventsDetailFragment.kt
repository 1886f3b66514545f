package app.talnolor

import de.talnolor.map.screen.MapScreen

/**
 * The events overview's map (the list's map mode): a map screen on the view model scope that the
 * list shares ("event_overview"), which shows the list's events as markers.
 */
class EventsDetailFragment : MapScreen()

package app.talnolor

/**
 * What the mobility map's settings know of the map screen that opened them: its zoom level at the
 * time (MapScreenObserver), against which the settings tell which live map products show only
 * closer in.
 */
class MapScreenParams(val zoomLevel: Float)

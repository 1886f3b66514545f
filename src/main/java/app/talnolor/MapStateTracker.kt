package app.talnolor

/**
 * Tracks the state of a map view model's configuration source; each view model holds one.
 */
class MapStateTracker

package app.talnolor

/**
 * Starts the app's screens for a request through the given navigation.
 */
class ActivityHelper(@JvmField val viewNavigation: ViewNavigation)

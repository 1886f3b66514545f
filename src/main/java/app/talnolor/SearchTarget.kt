package app.talnolor

/**
 * The target a map screen offers for a search from the current position; the map view model
 * passes it on only while a current position search is running (see NullableSelector).
 */
class SearchTarget

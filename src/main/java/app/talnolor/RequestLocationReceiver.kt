package app.talnolor

/**
 * Takes a location chosen outside the request fields (map, take-me-there, history) as start (id 100)
 * or target (id 200) of a request.
 */
interface RequestLocationReceiver : LocationSelectionListener

package app.talnolor

/**
 * Told when a current position (type 98) set as a request location has been located.
 */
fun interface LocationResolvedListener {
    fun onLocationResolved()
}

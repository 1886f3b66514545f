package app.talnolor

/**
 * A connection with the score that the server gives it in a group and sort order.
 */
data class ScoredConnection(val connection: Connection, val score: Long)

package app.talnolor

/**
 * A connection the map shows with one part in focus (target, a section of it): the map screen
 * opens the connection's flyout for it, with the details, its route on the map and expanded as
 * these flags say.
 */
data class ConnectionFocus(
    val connection: Connection,
    val target: Any,
    val showDetails: Boolean,
    val showOnMap: Boolean,
    val expanded: Boolean
)

package app.talnolor

/**
 * The connection selected in the overview, with the id of the group it was chosen in and the search result of that
 * group while the result still holds the connection.
 */
data class ConnectionState(val connection: Connection, val id: String, val request: SearchRequest?)

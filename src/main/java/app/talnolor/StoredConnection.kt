package app.talnolor

/**
 * A connection as the user stores it in the history (saved trips): the connection itself, marked as stored, so that
 * the details screen refreshes it before it opens a stop group whose stops it lacks.
 */
class StoredConnection(val connection: Connection) : Connection by connection

package app.core.util.model

/**
 * The error state that a booking view model shows: the message of its last error, null when there
 * is none.
 */
class ErrorState(@JvmField val message: String?)

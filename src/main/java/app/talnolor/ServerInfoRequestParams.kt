package app.talnolor

/**
 * A server-info request made after the start (OnlineAppConfiguration asks it for the connection
 * groups).
 */
class ServerInfoRequestParams {
    /** Whether an answer that sets no connection groups still counts as a success. */
    @JvmField var allowEmptyResult: Boolean = false
}

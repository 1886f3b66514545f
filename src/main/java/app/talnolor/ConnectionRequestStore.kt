package app.talnolor

/** The current connection request of the trip planner (RequestHolders.connection), read and replaced as a whole. */
object ConnectionRequestStore {
    /** A copy of the current request, to change and store again. */
    @JvmStatic
    fun load(): ConnectionRequestParams = RequestHolders.connection.copyValue()

    @JvmStatic
    fun store(params: ConnectionRequestParams) {
        RequestHolders.connection.update(params)
    }
}

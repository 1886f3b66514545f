package app.talnolor

/** The requests that screens start from. */
object RequestDefaults {
    /** A new connection request with its defaults: no start, target or via, leaving now. */
    @JvmStatic
    fun createDefault(): ConnectionRequestParams = ConnectionRequestParams(null, null, null)
}

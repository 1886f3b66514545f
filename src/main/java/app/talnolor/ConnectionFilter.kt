package app.talnolor

/**
 * The app's access to its push subscriptions (abos and their events in the push database), set up
 * by the application at start.
 */
class ConnectionFilter(@JvmField val repository: PushAboRepository) {

    companion object {
        @Volatile
        private var current: ConnectionFilter? = null

        @JvmStatic
        fun setInstance(filter: ConnectionFilter) {
            current = filter
        }

        @JvmStatic
        fun getInstance(): ConnectionFilter =
            current ?: throw IllegalStateException("ConnectionFilter is set up when the application starts")

        val instance: ConnectionFilter
            @JvmName("instance") get() = getInstance()
    }
}

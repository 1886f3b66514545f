package app.talnolor

import de.talnolor.data.ConnectionPushAbo

/**
 * Looks up the push subscriptions stored for connections.
 */
class PushManager private constructor() {

    /** The stored connection abo for the connection with the same id, or null. */
    fun getAbo(connection: Connection): ConnectionPushAbo? {
        val repository = PushStore.getInstance().repository
        for (id in repository.getAllAboIds()) {
            val abo = id?.let { repository.findAboById(it) }
            if (abo is ConnectionPushAbo && abo.connection.id != null && abo.connection.id == connection.id) {
                return abo
            }
        }
        return null
    }

    companion object {
        private val INSTANCE = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = INSTANCE
    }
}

package app.talnolor

/**
 * The app's access to its push subscriptions (abos and their events in the push database), set up
 * by the application at start.
 */
class PushStore(@JvmField val repository: PushAboRepository) {

    /** The push subscriptions and their messages. */
    val storage: PushAboRepository
        get() = repository

    /** Whether an abo is stored under [id]. */
    fun hasAbo(id: String): Boolean = repository.hasAbo(id)

    /** Stores [limit] as the pause limit of the abo [id] (null: not paused). */
    fun setPauseLimit(id: String, limit: CalendarDate?) = repository.setPauseLimit(id, limit)

    /** Drops the abos that were pushed to the channel [channelId] (the channel is deleted). */
    suspend fun removeChannel(channelId: String) = repository.deleteByChannelIdsSuspending(arrayListOf(channelId))

    /** The state of the user's push subscriptions, read from the push database. */
    @JvmField
    val config = PushState()

    inner class PushState {
        /** True when the user has any push subscription. */
        fun isPushEnabled(): Boolean = repository.hasAnyAbos()

        /** True when a subscription has events not yet seen. */
        fun isHighlightEnabled(): Boolean = repository.hasPendingEvents()
    }

    companion object {
        @Volatile
        private var current: PushStore? = null

        @JvmStatic
        fun setInstance(store: PushStore) {
            current = store
        }

        @JvmStatic
        fun getInstance(): PushStore =
            current ?: throw IllegalStateException("PushStore is set up when the application starts")

        val instance: PushStore
            @JvmName("instance") get() = getInstance()
    }
}

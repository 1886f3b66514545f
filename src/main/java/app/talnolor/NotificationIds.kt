package app.talnolor

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out notification ids that are unique while the app runs, so that notifications posted by
 * different parts (each taking a new id) never replace one another.
 */
object NotificationIds {
    private val lastId = AtomicInteger(1000)

    @JvmStatic
    fun nextId(): Int = lastId.incrementAndGet()
}

package app.talnolor

/**
 * The notification ids of the network map downloads: taken from IdGenerator's counter, so that they
 * never meet the ids that other parts of the app take from it.
 */
object NotificationIds {
    @JvmStatic
    fun nextId(): Int = IdGenerator.nextId()
}

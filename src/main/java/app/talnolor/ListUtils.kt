package app.talnolor

/**
 * Helpers for lists.
 */
object ListUtils {
    /** A new list with the elements of [first], then those of [second]. */
    @JvmStatic
    fun <T> concat(first: List<T>, second: List<T>): ArrayList<T> =
        ArrayList<T>(first.size + second.size).apply {
            addAll(first)
            addAll(second)
        }
}

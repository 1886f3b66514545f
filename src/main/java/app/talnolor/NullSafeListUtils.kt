package app.talnolor

/**
 * Null-safe list helpers.
 */
object NullSafeListUtils {

    /** The element at the index, or null when the list is null or the index out of range. */
    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>?): T? = list?.getOrNull(index)

    /** Whether the list holds the index as a value (a list of references to positions). */
    @JvmStatic
    fun containsIndex(indexes: Collection<Int?>?, index: Int): Boolean = indexes != null && indexes.contains(index)

    /** The first element, or null for a null or empty list. */
    @JvmStatic
    fun <T> firstItem(list: List<T>?): T? = list?.firstOrNull()
}

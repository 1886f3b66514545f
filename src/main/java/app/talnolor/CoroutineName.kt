package app.talnolor

class CoroutineName(
    /**
     * User-defined coroutine name.
     */
    val name: String
) : o(CoroutineName) {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    companion object Key : mp.c<CoroutineName>

    override fun toString(): String = "CoroutineName($name)"

    /**
     * Equality and the hash depend only on the name, so two instances with the same name are
     * interchangeable.
     */
    override fun equals(other: Any?) = other is CoroutineName && other.name == name
    override fun hashCode() = name.hashCode()
}

package app.talnolor

/**
 * A value and its index.
 */
public data class IndexedValue<out T>(
    public val index: Int,

    public val value: T,
)

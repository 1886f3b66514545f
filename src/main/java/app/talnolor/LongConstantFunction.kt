package app.talnolor

// Function that ignores its argument and always returns the same value
class LongConstantFunction(@JvmField val value: Long) : (Any?) -> Any {
    /**
     * Returns the same boxed value for every input, including null.
     */
    override fun invoke(input: Any?): Any = value
}

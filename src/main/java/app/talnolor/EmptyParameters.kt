package app.talnolor

// Parameters without any entries; read-only, and equal to any other empty parameters.
object EmptyParameters : InstanceHolder {
    override val isReadOnly: Boolean get() = true

    override fun getValues(name: String): List<String>? = null

    override fun names(): Set<String> = emptySet()

    override fun entries(): Set<Map.Entry<String, List<String>>> = emptySet()

    override fun isEmpty(): Boolean = true

    /**
     * Equality is defined only against other InstanceHolders, and any empty one counts as equal.
     */
    override fun equals(other: Any?): Boolean = other is InstanceHolder && other.isEmpty()

    override fun toString(): String = "Parameters ${entries()}"
}

/*
 * Wraps an EncodedParametersBuilder so callers work with plain names and values. Writes and
 * lookups encode the name, and any values, with encodeURLQueryComponent before they reach the
 * wrapped builder. Reads decode what the builder holds with decodeURLPart. Clear, isEmpty and
 * isCaseSensitiveKeys pass straight through.
 */
package app.talnolor

class EncodedParametersView(encodedParametersBuilder: EncodedParametersBuilder) : EncodedParametersBuilder {
    private val builder: EncodedParametersBuilder = encodedParametersBuilder
    override val isCaseSensitiveKeys = builder.isCaseSensitiveKeys

    /**
     * Entries come from the builder and are decoded, like names and values.
     */
    override val entries: Set<MutableMap.MutableEntry<String, List<String>>>
        get() = builder.asHeaderMap().entries.associateTo(LinkedHashMap<String, List<String>>()) { (key, values) ->
            decodeURLPart(key, 0, 0, false, 15) to values.map { decodeURLPart(it, 0, 0, true, 11) }
        }.entries

    override fun clear() {
        builder.clear()
    }

    override fun contains(name: String): Boolean {
        return builder.contains(encodeURLQueryComponent(name, false))
    }

    override fun getValues(name: String): List<String>? {
        val key = encodeURLQueryComponent(name, false)
        return builder.getValues(key)?.map { decodeURLPart(it, 0, 0, true, 11) }
    }

    override fun isEmpty(): Boolean {
        return builder.isEmpty()
    }

    override fun names(): Set<String> {
        // Decoded names go into a linked set, so the builder's order is kept and two stored names
        // that decode to the same text yield a single entry.
        return builder.names().map { decodeURLPart(it, 0, 0, false, 15) }.toLinkedSet()
    }

    override fun setValues(name: String, values: Iterable<String>) {
        val key = encodeURLQueryComponent(name, false)
        val value = values.map { encodeURLQueryComponent(it, true) }
        builder.setValues(key, value)
    }
}

package app.talnolor

// Kind 0 describes arrays, any other kind hash sets
class ListDescriptor(elementDesc: SerialDescriptor, val kind: Int) :
    CollectionLikeDescriptor(elementDesc) {
    /**
     * The serial name is the only thing kind changes in this descriptor.
     */
    override val serialName: String
        get() = when (kind) {
            0 -> "kotlin.Array"
            1 -> "kotlin.collections.HashSet"
            else -> "kotlin.collections.HashSet"
        }
}

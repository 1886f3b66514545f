package app.talnolor

/**
 * Descriptor whose name is the array type of a primitive descriptor.
 *
 * For example, if the primitive describes `Int`, this name would be `IntArray`.
 */
class PrimitiveArrayTypeName(primitive: SerialDescriptor) : TypeName(primitive) {

    /**
     * For example, a serial name of "Int" gives "IntArray". The value is computed once at
     * construction.
     */
    val arrayName = "${primitive.serialName}Array"

    override val serialName: String
        get() = arrayName
}

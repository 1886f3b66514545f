/*
 * Fixes the builder's attributes at construction: toMap copies them, so later builder changes do
 * not appear here.
 */
package app.talnolor

class TypedAttributes(configuration: AttributesBuilder) {
    /** The underlying attributes map. */
    val attributes: Map<TypedKey<*>, Any> = configuration.attributes.toMap()

    class AttributesBuilder {
        val attributes = mutableMapOf<TypedKey<*>, Any>()
    }
}

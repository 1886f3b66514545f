/*
 * Holds one type argument with its variance and renders it as Kotlin-style text: a null variance
 * prints *, and otherwise the type is printed with an in or out prefix where one applies.
 */
package app.talnolor

class TypeProjection {
    @JvmField
    val variance: TypeVariance? = null

    @JvmField
    val type: ParameterizedTypeInfo? = null

    override fun toString(): String {
        return when (variance) {
            null -> "*"
            TypeVariance.INVARIANT -> type.toString()
            TypeVariance.IN -> "in $type"
            TypeVariance.OUT -> "out $type"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeProjection) return false
        if (variance != other.variance) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash follows equals, with each null field counted as 0.
        return (variance?.hashCode() ?: 0) * 31 + (type?.hashCode() ?: 0)
    }
}

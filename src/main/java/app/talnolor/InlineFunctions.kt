/*
 * True only when isInline is set and the receiver is in the set.
 */
package app.talnolor

internal val inlineFunctions: Set<fe2> = setOf(
    i13.b,
    n13.b,
    d13.b,
    z13.b
)

internal fun fe2.isInlineFunction(): Boolean =
    isInline && inlineFunctions.contains(this)

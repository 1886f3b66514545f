/*
 * Pairs an expression node with ordered int index lists keyed by name.
 */
package app.talnolor

class IndexedExpression(
    @JvmField val expression: ExpressionNode,
    indexes: LinkedHashMap<String, MutableList<Int>>
) {
    @JvmField
    val indexes: Map<String, MutableList<Int>> = indexes
}

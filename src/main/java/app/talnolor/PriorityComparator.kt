/*
 * Orders endpoint pairs by ascending priority; a negative result puts a first.
 */
package app.talnolor

object PriorityComparator : Function2<EndpointPair, EndpointPair, Int> {
    override fun invoke(a: EndpointPair, b: EndpointPair): Int = a.priority - b.priority
}

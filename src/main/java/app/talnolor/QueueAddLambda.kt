/*
 * Each call adds an EndpointPair of the fixed origin, the given group and the number to the queue.
 */
package app.talnolor

import java.util.PriorityQueue

class QueueAddLambda(
    val queue: PriorityQueue<EndpointPair>,
    val origin: LocationGroup,
) : Function2<LocationGroup, Int, Unit> {
    override fun invoke(p1: LocationGroup, p2: Int) {
        queue.add(EndpointPair(origin, p1, p2))
    }
}

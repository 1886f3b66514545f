/*
 * Queues one endpoint pair per call, from the fixed source to the given group with its offset.
 */
package app.talnolor

import java.util.PriorityQueue

class QueueEntryAdder(
    val queue: PriorityQueue<EndpointPair>,
    val source: LocationGroup
) : (LocationGroup, Int) -> Unit {
    override fun invoke(group: LocationGroup, offset: Int) {
        queue.add(EndpointPair(source, group, offset))
    }
}

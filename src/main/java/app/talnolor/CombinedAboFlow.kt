package app.talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The abos of every kind with their push events as one list, emitted again whenever one of the
 * [flows] (each a flow of lists of abos with events) emits; [combiner] joins the latest lists.
 */
class CombinedAboFlow(
    private val flows: Array<Flow<*>>,
    private val combiner: AllAbosCombiner
) : Flow<List<PushEventCounter>> {

    override suspend fun collect(collector: FlowCollector<List<PushEventCounter>>) {
        @Suppress("UNCHECKED_CAST")
        val lists = flows.map { it as Flow<List<PushEventCounter>> }
        combine(lists) { latest -> combiner.combine(latest.asList()) }.collect(collector)
    }
}

/** Joins the abo lists of the kinds, in the order of the flows, into one list. */
class AllAbosCombiner {
    fun combine(lists: List<List<PushEventCounter>>): List<PushEventCounter> = lists.flatten()
}

package app.talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Runs the block in this scope, handing it the collector.
internal suspend fun <R> CoroutineScope.invokeWithCollector(
    block: suspend CoroutineScope.(FlowCollector<R>) -> Unit,
    collector: FlowCollector<R>
) {
    // The block gets this scope as receiver and returns when it completes.
    block(collector)
}

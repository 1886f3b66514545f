package app.talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Creates a flow that calls the action on start.
 * The action is invoked before the original flow gets collected.
 * @see onStart
 */
class OnStartFlow<T>(
    val source: Flow<T>,
    val action: suspend FlowCollector<T>.() -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The action's emissions fully complete before the source is collected, and both go to the
        // same collector.
        flow(action).collect(collector)
        source.collect(collector)
    }
}

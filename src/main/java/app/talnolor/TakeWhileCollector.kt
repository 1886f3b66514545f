package app.talnolor

import kotlinx.coroutines.flow.FlowCollector

// Forwards values downstream while the predicate holds and aborts the flow at the first value that fails it.
class TakeWhileCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val predicate: suspend (Any?) -> Boolean,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            downstream.emit(value)
            return
        }

        // Throwing stops the upstream; the owner lets the receiving operator tell its own abort
        // from others.
        throw AbortFlowException(this@TakeWhileCollector)
    }
}

package app.talnolor

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class SourceFlowOperator<S, T>(
        capacity: Int,
        context: CoroutineContext,
        onBufferOverflow: OverflowStrategy,
        @JvmField val flow: DataFlow<S>
) : BufferedFlow<T>(context, capacity, onBufferOverflow) {

    /*
     * Collects the source directly when no channel is needed: in place if the context stays the same,
     * undispatched in the new context if only the dispatcher-independent part changes.
     */
    final override suspend fun collect(collector: DataCollector<T>) {
        // -3 is the capacity value this operator treats as needing no buffering channel; any other
        // value takes the channel path.
        if (capacity == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            if (newContext == collectContext)
                // Same context: the source is collected in place with no switch.
                return collectFlow(collector)

            // Only non-dispatcher elements differ, so the source runs undispatched in the new
            // context without a thread hop.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val emitContext = coroutineContext
                // Collectors that already tolerate context changes are used as they are; any other
                // collector is wrapped so its emissions return to the collecting context.
                val downstream = if (collector is ChannelCollector<*> || collector is DiscardingCollector) collector else ContextCollector(collector, emitContext)
                CommonHelpers.runInContext(newContext, downstream, ThreadContextHelpers.elementCount(newContext)) { collectFlow(it) }
                return
            }
        }
        // Otherwise the collection goes through a channel
        super.collect(collector)
    }

    /**
     * The channel path feeds the source into the producer channel through a channel collector.
     */
    final override suspend fun collectInto(scope: ProducerChannel<T>) = collectFlow(ChannelCollector(scope))
    override fun toString(): String = "$flow -> ${super.toString()}"

    abstract suspend fun collectFlow(collector: DataCollector<T>)

}

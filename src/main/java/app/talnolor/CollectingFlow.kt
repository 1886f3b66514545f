package app.talnolor

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Base flow that hands its block a [CollectorImpl] bound to the caller's context and releases it afterwards.
 */
public abstract class CollectingFlow<T> : Flow<T> {

    public final override suspend fun collect(collector: FlowCollector<T>) {
        // The collector is bound to the caller's coroutine context for the length of the block.
        val safeCollector = CollectorImpl(collector, coroutineContext)
        try {
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            // Released in finally so it is freed even when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}

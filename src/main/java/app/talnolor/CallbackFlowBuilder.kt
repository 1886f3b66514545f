/*
 * Runs a producer block as a channel flow and, once the block returns, checks that it left the
 * channel closed for send, failing the collection with an IllegalStateException otherwise. Fusing
 * operators rebuild the flow through create, which keeps the same block so the check is not lost.
 */
package app.talnolor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
    val block: BinaryFunction<in ProducerScope<in T>, in Continuation<in Unit>, Any?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : BlockFlow<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // the block must have closed the channel (via awaitClose) before returning
        if (!scope.isClosedForSend) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> {
        // Only the context, capacity and overflow policy change; the producer block is reused as
        // is.
        return CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
    }

}

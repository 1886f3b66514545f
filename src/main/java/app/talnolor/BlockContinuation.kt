/*
 * Acts as both a block scope and the continuation it is resumed through, holding a block, its
 * current scope value and the continuation to hand back to.
 */
package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class BlockContinuation<T, R>(
    private var block: Function3<in BlockScope<T, R>, T, in Continuation<R>, Any?>,
    private var scope: T
) : BlockScope<T, R>(), Continuation<R> {
    private var completion: Continuation<Any?>? = this as Continuation<Any?>
    private var result: Any? = COROUTINE_SUSPENDED

    // Stores the continuation to resume and the next value to run the block with.
    override fun reset(
        scope: T,
        frame: Continuation<*>
    ) {
        this.completion = frame as Continuation<Any?>
        this.scope = scope
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<R>) {
        // Resuming clears the stored continuation and keeps the raw Result, which replaces the
        // initial COROUTINE_SUSPENDED marker.
        this.completion = null
        this.result = result
    }
}

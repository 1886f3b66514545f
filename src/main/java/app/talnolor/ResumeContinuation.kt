/*
 * Continuation that drives a SuspendFunctionRunner: a failure is passed to resumeRoot, and a
 * success calls proceed(false). As a stack frame it walks the runner's continuations downward from
 * lastIndex, one step for each read of callerFrame.
 */
package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ResumeContinuation(private val owner: SuspendFunctionRunner<Any?, Any?>) : Continuation<Unit>, StackFrame {
    /**
     * Int.MIN_VALUE marks that no walk is in progress, so the next read restarts from lastIndex.
     */
    var index: Int = Integer.MIN_VALUE

    override val callerFrame: StackFrame?
        get() {
            if (index == Int.MIN_VALUE) {
                index = owner.lastIndex
            }
            val i = index
            // Example with lastIndex 1: reads give slot 1, then slot 0, then null, and the walk
            // resets. A null slot or a failed read gives PlaceholderFrame without moving the
            // index.
            val b = if (i < 0) {
                index = Int.MIN_VALUE
                null
            } else {
                try {
                    val element: Continuation<*>? = owner.continuations[i]
                    if (element == null) {
                        PlaceholderFrame
                    } else {
                        index = i - 1
                        element
                    }
                } catch (e: Throwable) {
                    PlaceholderFrame
                }
            }
            return if (b is StackFrame) b else null
        }
    override val context: CoroutineContext
        get() = owner.continuations[owner.lastIndex]?.context ?: throw IllegalStateException("Not started")

    override fun resumeWith(result: Result<Unit>) {
        if (result.isFailure) {
            owner.resumeRoot(Result.failure(result.exceptionOrNull()!!))
        } else {
            owner.proceed(false)
        }
    }
}

/*
 * Runs the suspend block as a small state machine: label 0 starts it with this object as its
 * continuation, label 1 takes its finished result, and any later call throws.
 */
package app.talnolor

import kotlin.coroutines.Continuation

class CoroutineBlockRunner(
        val block: suspend () -> Unit,
        completion: Continuation<Any?>
) : CoroutineContextBase(completion) {

    // 0: not started, 1: block started, 2: completed
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed resume is rethrown before the block starts.
                result.getOrThrow()
                (block as Function1<Continuation<Any?>, Any?>).invoke(this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}

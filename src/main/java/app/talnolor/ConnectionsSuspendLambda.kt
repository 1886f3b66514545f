/*
 * A resumable task that takes a CoroutineScope2 and a ConnectionSource, asks the source to load
 * within that scope, and finishes with Unit. invoke builds a new instance, stores both arguments
 * on it and runs it. Step 0 starts the load, step 1 handles the resume after the load suspended,
 * and any other label throws.
 */
package app.talnolor

import kotlin.coroutines.Continuation

class ConnectionsSuspendLambda(completion: Continuation<Any?>?): BaseSuspendLambda(3, completion), Function3<CoroutineScope2, ConnectionSource, Continuation<Any?>, Any?> {

    var source: ConnectionSource? = null
    var label = 0
    var scope: CoroutineScope2? = null

    override fun invoke(scope: CoroutineScope2, source: ConnectionSource, completion: Continuation<Any?>): Any? {
        val continuation = ConnectionsSuspendLambda(completion)
        continuation.scope = scope
        continuation.source = source
        return continuation.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineMarkers.COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                val scope = scope
                val source = source
                label = 1
                // The scope field is cleared once it has been copied to a local. From here on,
                // only the local reference is passed to load.
                this.scope = null
                if (source!!.load(scope!!, this) === suspended) {
                    return suspended
                }
            }
            // Resuming only rethrows a failure. The load's own result is discarded and Unit is
            // returned.
            1 -> CoroutineUtils.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

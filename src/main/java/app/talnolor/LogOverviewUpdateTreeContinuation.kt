/*
 * Resumes LogOverviewAdapter.updateTree after a suspension by storing the result, setting the
 * label's sign bit, and calling updateTree again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LogOverviewUpdateTreeContinuation : ContinuationImpl {
    val owner: LogOverviewAdapter
    var result: Any? = null
    var label: Int = 0

    constructor(owner: LogOverviewAdapter, completion: Continuation<Any?>?) : super(completion) {
        this.owner = owner
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return LogOverviewAdapter.updateTree(owner, null, this)
    }
}

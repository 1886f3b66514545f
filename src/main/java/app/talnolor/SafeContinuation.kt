/*
 * One-shot continuation that lets a result arrive either before or after the suspending caller
 * asks for it. The result field moves from UNDECIDED either to a stored value, when resumeWith
 * wins, or to COROUTINE_SUSPENDED, when getOrThrow wins. In the second case a later resumeWith
 * marks it RESUMED and forwards the result to the delegate. Compare-and-set through RESULT_UPDATER
 * decides which side wins.
 */
package app.talnolor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class SafeContinuation<T>(
    @JvmField val delegate: Continuation<T>
) : Continuation<T>, CallerFrame {

    @Volatile
    private var result: Any? = CoroutineSingletons.UNDECIDED

    override fun resumeWith(result: Result<T>) {
        while (true) {
            val current = this@SafeContinuation.result
            if (current == CoroutineSingletons.UNDECIDED) {
                // Resumed before getOrThrow ran: the value is kept, and a failure is wrapped so
                // getOrThrow can rethrow it.
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, result.getOrElse { Result2.Failure(it) })) {
                    return
                }
            } else if (current == CoroutineSingletons.COROUTINE_SUSPENDED) {
                // getOrThrow has already returned suspended, so the result goes straight to the
                // delegate.
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSingletons.RESUMED)) {
                    delegate.resumeWith(result)
                    return
                }
            } else {
                // Any other state means a result was already given, so a second resume is
                // rejected.
                throw IllegalStateException("Already resumed")
            }
        }
    }

    // returns COROUTINE_SUSPENDED while no result is there yet, otherwise the result or its exception
    fun getOrThrow(): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var actual: Any? = result
        val undecided = CoroutineSingletons.UNDECIDED
        if (actual == undecided) {
            var swapped = false
            while (true) {
                if (RESULT_UPDATER.compareAndSet(this, undecided, suspended)) {
                    swapped = true
                    break
                }
                // Leaves the loop once a concurrent resumeWith has stored something, which is then
                // reread.
                if (RESULT_UPDATER.get(this) != undecided) {
                    break
                }
            }
            if (swapped) {
                return suspended
            }
            actual = result
        }
        val head = CoroutineSingletons.RESUMED
        // RESUMED means the value already went to the delegate, so the caller still sees
        // suspended.
        if (actual != head) {
            if (actual is Result2.Failure) {
                throw actual.exception
            }
            return actual
        }
        return suspended
    }

    override fun getCallerFrame(): CallerFrame? {
        val c = delegate
        if (c is CallerFrame) {
            return c
        }
        return null
    }

    override val context: CoroutineContext
        get() = delegate.context

    override fun toString(): String = CommonUtils.newStringBuilder("SafeContinuation for ").append(delegate).toString()

    companion object {
        // The field name must stay "result" to match the property this updater changes.
        @Deprecated("")
        @JvmField
        val RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation::class.java, Any::class.java, "result")
    }
}

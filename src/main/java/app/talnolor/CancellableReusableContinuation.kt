/*
 * Passes one value or failure at a time from a producer calling resumeWith or cancel to a single
 * coroutine calling await, and can be reused once the result is taken. The state field is null
 * when empty, holds the parked waiter's Continuation while it waits, or holds the stored value or
 * Throwable when the result arrives first. Each change is a compare-and-set retried in a loop.
 * While a waiter is parked, a handler on its Job resumes it with the cause if that Job starts
 * cancelling.
 */
package app.talnolor

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
internal class CancellableReusableContinuation<T : Any> : Continuation<T> {

    /**
     * T is bounded by Any, so a stored success value is never null, and null always means empty.
     */
    @Volatile
    private var state: Any? = null

    /**
     * Holds the current JobCancellationHandler or null, so a later await from the same Job can
     * reuse its registration.
     */
    @Volatile
    private var jobCancellationHandler: Any? = null

    override val context: CoroutineContext
        get() = ((state as? Continuation<*>)?.context ?: EmptyCoroutineContext)

    override fun resumeWith(result: Result<T>) {
        while (true) {
            var value = state
            val value2: Any?
            if (value == null) {
                // No waiter yet: keep the failure or the value until it is picked up
                value2 = result.exceptionOrNull() ?: result.getOrThrow()
            } else if (value !is Continuation<*>) {
                // A value or failure is already stored and not yet taken, so this result is
                // dropped.
                break
            } else {
                value2 = null
            }

            // With a waiter, state goes back to null before the waiter runs, so it can await again
            // at once; with no waiter, resuming with success(5) leaves 5 stored for the next
            // await.
            if (stateUpdater.compareAndSet(this, value, value2)) {
                if (value is Continuation<*>) {
                    (value as Continuation<T>).resumeWith(result)
                }
                break
            }
        }
    }

    fun cancel(cause: Throwable) {
        resumeWith(Result.failure(cause))

        // Detaches the Job registration after the waiter is resumed.
        val job = handlerUpdater.getAndSet(this, null) as? JobCancellationHandler
        job?.dispose()
    }

    fun await(actual: Continuation<T>): Any {
        while (true) {
            val value = state
            if (value == null) {
                if (stateUpdater.compareAndSet(this, null, actual)) {
                    actual.context[Job]?.let { job ->

                        val currentHandler =
                            jobCancellationHandler as? JobCancellationHandler
                        if (currentHandler?.job === job) {
                            return COROUTINE_SUSPENDED
                        }

                        val newHandler = JobCancellationHandler(job)

                        // Another thread may have installed a handler in the meantime; if it
                        // watches the same Job, the new one is disposed instead of replacing it.
                        while (true) {
                            val jobCancellationHandler0 = jobCancellationHandler
                            if ((jobCancellationHandler0 as? JobCancellationHandler)?.job === job) {
                                newHandler.dispose()
                                return COROUTINE_SUSPENDED
                            }

                            if (handlerUpdater.compareAndSet(
                                    this,
                                    jobCancellationHandler0,
                                    newHandler
                                )
                            ) {
                                (jobCancellationHandler0 as? JobCancellationHandler)?.dispose()
                                return COROUTINE_SUSPENDED
                            }
                        }

                    } ?: run {
                        // The waiter has no Job, so any handler left from an earlier waiter is
                        // removed and disposed.
                        val job = handlerUpdater.getAndSet(this, null) as? JobCancellationHandler
                        job?.dispose()
                    }

                    return COROUTINE_SUSPENDED
                }
                continue
            }

            // Takes the stored result and resets to empty, throwing it if it is a Throwable.
            if (stateUpdater.compareAndSet(this, value, null)) {
                if (value is Throwable) {
                    throw value
                }

                return (value as T)
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private inner class JobCancellationHandler(val job: Job) : (Throwable?) -> Unit {

        /**
         * onCancelling = true fires the handler as soon as the Job begins cancelling; the handle
         * is kept only while the Job is active.
         */
        var handle: DisposableHandle? =
            job.invokeOnCompletion(onCancelling = true, handler = this).let {
                if (job.isActive) it else null
            }

        fun dispose() {
            val handle = handle
            if (handle != null) {
                this.handle = null
                handle.dispose()
            }
        }

        override fun invoke(throwable: Throwable?) {
            // Clears the slot only if it still points to this handler, leaving any newer one in
            // place.
            handlerUpdater.compareAndSet(this@CancellableReusableContinuation, this, null)

            dispose()
            throwable?.let {
                cancelIfJob(this@CancellableReusableContinuation, job, it)
            }
        }
    }

    companion object {

        /**
         * Both updaters find their fields by name, so renaming state or jobCancellationHandler
         * makes the lookup fail.
         */
        private val stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater<CancellableReusableContinuation<*>, Any>(
                CancellableReusableContinuation::class.java,
                Any::class.java,
                "state"
            )

        private val handlerUpdater =
            AtomicReferenceFieldUpdater.newUpdater<CancellableReusableContinuation<*>, Any>(
                CancellableReusableContinuation::class.java,
                Any::class.java,
                "jobCancellationHandler"
            )

        private fun cancelIfJob(
            continuation: CancellableReusableContinuation<*>,
            job: Job,
            cause: Throwable
        ) {
            while (true) {
                val state0 = continuation.state
                // Only a parked waiter of the cancelled Job is resumed with the failure; a stored
                // value or a waiter from another Job is left alone.
                if (state0 !is Continuation<*>) {
                    break
                }
                val current = state0
                val c = ((current.context)[Job])
                if (c !== job) {
                    break
                }
                if (stateUpdater.compareAndSet(continuation, state0, null)) {
                    current.resumeWith(Result.failure(cause))
                    break
                }
            }
        }
    }
}

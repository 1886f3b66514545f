package app.talnolor

/**
 * Base class for coroutines that are jobs and continuations at the same time.
 */
public abstract class AbstractCoroutine<in T>(
    parentContext: TaskContext,
    active: Boolean
) : BookingJob(active), Continuation<T>, ScopeProvider {

    init {
        // The parent job is attached during construction, before the context containing this
        // coroutine is built.
        initParentJob(parentContext.get(JobHandle.Key))
    }

    /**
     * The context of this coroutine that includes this coroutine as a job.
     */
    @Suppress("LeakingThis")
    public final override val context: TaskContext = parentContext.plus(this)

    /**
     * The context of this coroutine; equivalent to [context].
     */
    public final override val coroutineContext: TaskContext get() = context

    /**
     * Takes care of the state returned by [makeCompletingOnce] after a resume.
     */
    public open fun onSuspendResult(state: Any?) {
        afterCompletion(state)
    }

    /**
     * Starts [block] with [receiver] in the given start mode.
     */
    public fun start(start: Int, receiver: AbstractCoroutine<*>, block: BinaryFunction<*, *, *>) {
        // 0 stands for a missing start mode
        if (start == 0) {
            throw NullPointerException()
        }
        // Modes 1 to 4 map to branches 0 to 3. These are cancellable dispatch, no start at all,
        // uncancellable resume, and an immediate run on the calling thread.
        when (start - 1) {
            0 -> try {
                CoroutineUtils.resumeCancellable(CoroutineUtils.intercepted(CoroutineUtils.createCoroutine(receiver, this, block)), Unit, null)
            } catch (e: Throwable) {
                resumeWith(CoroutineUtils.createFailure(e))
                throw e
            }
            1 -> {}
            2 -> CoroutineUtils.intercepted(CoroutineUtils.createCoroutine(receiver, this, block)).resumeWith(Unit)
            3 -> {
                val result = try {
                    val context = this.context
                    val oldValue = ThreadContexts.updateThreadContext(context, null)
                    // The coroutine's thread context is installed only for the block and is
                    // restored even if it throws.
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (block as BinaryFunction<Any?, Any?, Any?>).invoke(receiver, this)
                    } finally {
                        ThreadContexts.restoreThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    // In this mode a failure only completes the coroutine and is not rethrown.
                    resumeWith(CoroutineUtils.createFailure(e))
                    return
                }
                // A suspended block completes later through resumeWith. Only an immediate result
                // completes here.
                if (result !== SuspensionState.COROUTINE_SUSPENDED) {
                    resumeWith(result)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    final override fun cancellationExceptionMessage(): String = javaClass.simpleName + " was cancelled"

    override fun isActive(): Boolean = super.isActive()

    /**
     * Hands an exception of a completion handler to the coroutine exception handling.
     */
    final override fun handleCompletionException(exception: HandlerException) {
        CoroutineExceptions.handleCoroutineException(context, exception)
    }

    override fun nameString(): String = super.nameString()

    /**
     * Resumes this coroutine with a given [result].
     */
    public final override fun resumeWith(result: Any?) {
        val exception = ResultHelper.exceptionOrNull(result)
        // A failed result becomes a not-yet-handled CompletedExceptionally state.
        val state = makeCompletingOnce(if (exception != null) CompletedExceptionally(false, exception) else result)
        // While children are still running, completion is deferred and onSuspendResult is not
        // called yet.
        if (state === JobStates.COMPLETING_WAITING_CHILDREN) return
        onSuspendResult(state)
    }

    /**
     * Dispatches the final state to [onCancelled] or [onCompleted].
     */
    final override fun onCompletionInternal(state: Any?) {
        // Exceptional final states reach onCancelled together with their handled flag; all others
        // reach onCompleted.
        if (state is CompletedExceptionally) {
            onCancelled(state.isHandled(), state.cause)
        } else {
            @Suppress("UNCHECKED_CAST")
            onCompleted(state as T)
        }
    }

    public open fun onCancelled(handled: Boolean, cause: Throwable) {}

    public open fun onCompleted(value: T) {}
}

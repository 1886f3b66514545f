/*
 * Runs suspend blocks in order over one subject, each with the pipeline as receiver. proceed
 * pushes the caller's continuation and runs blocks until one suspends or all finish; a block
 * calling proceed or rewriteSubject runs the rest of the list nested inside itself. Without
 * suspension the frame is popped and the subject returned at once, otherwise resumeWithResult
 * later pops and resumes it.
 */
package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BlockPipeline<TSubject : Any, TContext : Any>(
    blocks: List<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>,
    subject: TSubject,
    containingObject: TContext
) : PipelineContext<TSubject, TContext>(containingObject) {
    private var subject: TSubject = subject

    private val blocks = blocks

    private var blockIndex = 0

    private val continuation = StepContinuation(this)

    private val continuations: Array<Continuation<TSubject>?> = arrayOfNulls<Continuation<TSubject>?>(this.blocks.size)

    private var stackTop = -1

    override suspend fun execute(subject: TSubject): TSubject {
        blockIndex = 0

        if (blocks.isEmpty()) {
            return subject
        }

        this.subject = subject

        check(stackTop < 0) { "Already started" }

        return proceed()
    }

    /**
     * Moving the index to the end stops executeBlocks after the running block, and later proceed
     * calls return the subject at once.
     */
    override fun finish() {
        blockIndex = blocks.size
    }

    override fun getSubject(): TSubject {
        return subject
    }

    override suspend fun proceed(): TSubject = suspendCoroutineUninterceptedOrReturn { continuation ->
        if (blockIndex == blocks.size) {
            return@suspendCoroutineUninterceptedOrReturn subject
        }

        continuations[++stackTop] = continuation.intercepted()

        // true means no block suspended, so the frame just pushed is popped here rather than
        // resumed.
        val immediateResult = executeBlocks(true)

        if (immediateResult) {
            check(stackTop >= 0) { "No more continuations to resume" }

            continuations[stackTop--] = null

            subject
        } else {
            COROUTINE_SUSPENDED
        }
    }

    override suspend fun rewriteSubject(subject: TSubject): TSubject {
        this.subject = subject

        return proceed()
    }

    fun executeBlocks(currentContinuationObtained: Boolean): Boolean {
        while (blockIndex != blocks.size) {
            val block = blocks[blockIndex++]

            try {
                // blocks are started directly with the pipeline's own continuation
                @Suppress("UNCHECKED_CAST")
                val result = (block as (PipelineContext<TSubject, TContext>, TSubject, Continuation<Unit>) -> Any?)(this, subject, continuation)

                if (result === COROUTINE_SUSPENDED) {
                    return false
                }
            } catch (e: Throwable) {
                // The top frame is resumed with the failure at once; returning false makes proceed
                // return COROUTINE_SUSPENDED, as that frame already has its result.
                resumeWithResult(Result.failure(e))
                return false
            }
        }

        // With false, the finished loop resumes the waiting frame with the subject itself.
        if (!currentContinuationObtained) {
            resumeWithResult(Result.success(subject))
            return false
        }

        return true
    }

    fun resumeWithResult(result: Result<TSubject>) {
        check(stackTop >= 0) { "No more continuations to resume" }

        val topFrame = continuations[stackTop]!!

        continuations[stackTop--] = null

        if (!result.isFailure) {
            topFrame.resumeWith(result)
        } else {
            var exception = result.exceptionOrNull()!!

            // With a distinct cause, ExceptionFactory may build a replacement that keeps the stack
            // trace; errors while doing so are ignored and the original exception is passed on.
            try {
                val cause = exception.cause

                if (cause != null && exception != cause) {
                    val newException = ExceptionFactory.createWithCause(exception, cause)

                    if (newException != null) {
                        newException.stackTrace = exception.stackTrace

                        exception = newException
                    }
                }
            } catch (_: Throwable) {
            }

            topFrame.resumeWith(Result.failure(exception))
        }
    }

    override val coroutineContext: CoroutineContext
        get() = continuation.context
}

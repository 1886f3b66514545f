package de.talnolor.googlepay

import app.talnolor.PendingTask
import app.talnolor.TaskCompleteListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the task result, or with false if the task did not succeed.
 */
class TaskCompletionListener<T>(private val continuation: Continuation<Boolean>) : TaskCompleteListener<Boolean> {
    /**
     * Failures and exceptions are folded into false, so callers only see a boolean availability
     * answer.
     */
    override fun onComplete(completedTask: PendingTask<Boolean>) {
        if (completedTask.isSuccessful) {
            continuation.resume(completedTask.result)
        } else {
            continuation.resume(false)
        }
    }
}

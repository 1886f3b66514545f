package de.talnolor.googlepay

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCompleteListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the task result, or with false if the task did not succeed.
 */
class TaskCompletionListener<T>(private val continuation: Continuation<Boolean>) : OnCompleteListener<Boolean> {
    /**
     * Failures and exceptions are folded into false, so callers only see a boolean availability
     * answer.
     */
    override fun onComplete(completedTask: Task<Boolean>) {
        if (completedTask.isSuccessful) {
            continuation.resume(completedTask.result)
        } else {
            continuation.resume(false)
        }
    }
}

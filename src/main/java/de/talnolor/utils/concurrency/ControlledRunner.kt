package de.talnolor.utils.concurrency

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one suspending task at a time: a new call either cancels the task still running
 * ([cancelPreviousThenRun]) or waits for its result instead of starting again ([joinPreviousOrRun]).
 */
class ControlledRunner<T> {

    private val activeTask = AtomicReference<Deferred<T>?>(null)

    /** Cancels the running task (and waits until it has stopped), then runs [block] and gives its result. */
    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        activeTask.get()?.cancelAndJoin()
        return coroutineScope {
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            newTask.invokeOnCompletion { activeTask.compareAndSet(newTask, null) }
            while (!activeTask.compareAndSet(null, newTask)) {
                // another call got in between: cancel that one too
                activeTask.get()?.cancelAndJoin()
                yield()
            }
            newTask.await()
        }
    }

    /** Gives the result of the running task if there is one, else runs [block]. */
    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        activeTask.get()?.let { return it.await() }
        return coroutineScope {
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            newTask.invokeOnCompletion { activeTask.compareAndSet(newTask, null) }
            var result: Deferred<T> = newTask
            while (!activeTask.compareAndSet(null, newTask)) {
                val current = activeTask.get()
                if (current != null) {
                    newTask.cancel()
                    result = current
                    break
                }
                yield()
            }
            result.await()
        }
    }
}

package app.base.common.coroutines

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the enqueued blocks one at a time, in the order they were enqueued.
 */
class OperationQueue<T> {
    private val mutex = Mutex()

    suspend fun enqueue(block: suspend () -> T): T = mutex.withLock { block() }
}

/*
 * Wakes the thread it was created with by unparking it when the coroutine completes, unless
 * completion runs on that same thread.
 */
package app.talnolor

import java.util.concurrent.locks.LockSupport

class BlockingContinuation<T>(
    context: CoroutineEnvironment,
    val thread: Thread,
    val eventLoop: EventLoopBase?
) : CoroutineBase<T>(context, true) {
    override fun afterCompletion(state: Any?) {
        if (Thread.currentThread() != this.thread) {
            LockSupport.unpark(this.thread)
        }
    }
}

package app.talnolor

import kotlinx.coroutines.CompletableDeferred

/**
 * A gate that is closed until it is released once: [acquire] suspends until then; releasing it
 * again does nothing.
 */
class TaskGate {

    private val opened = CompletableDeferred<Unit>()

    fun release() {
        opened.complete(Unit)
    }

    suspend fun acquire() {
        opened.await()
    }
}

package app.talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loops until the scope is cancelled; each pass runs block, then waits for restartBlock in its own
 * job.
 */
suspend fun CoroutineScope.startLoop(block: suspend () -> Unit, jobHolder: LoopJob, restartBlock: suspend () -> Unit) {
    //repeat as long as the coroutine scope is active:
    //run block, then run restartBlock as a job and wait for it

    while(isActive) {
        block.invoke()

        //keep the launched job in the holder
        jobHolder.job = launch { restartBlock.invoke() }
        jobHolder.job?.join()
    }
}

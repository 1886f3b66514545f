package app.talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * The block SharedRunner runs in the background dispatcher: the fetch through the shared runner,
 * so that a call while a fetch is running waits for that fetch's result instead of starting another.
 */
class SharedRunnerTask(private val fetchCall: FetchCall) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = SharedRunner.runner.joinPreviousOrRun { fetchCall() }
}

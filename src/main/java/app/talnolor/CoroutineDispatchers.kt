package app.talnolor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app runs its coroutines on.
 */
object CoroutineDispatchers {
    /** For work off the main thread: loading, files, network. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}

package app.talnolor

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

// Hands the element to the callback and reports a failure of that callback to the context
class ErrorForwarder(private val calling: (Any?) -> Unit,
        private val callback: Any?,
        private val onError: CoroutineContext) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The Throwable passed in is not forwarded; only a non-null result of the callback call is
        // reported.
        FragmentUtils.invokeCallback(calling, callback, null)?.let {
            ServiceLocator.reportError(onError, it)
        }
    }
}

/*
 * Returns a coroutine context element if it is a DispatcherElement, otherwise null.
 */
package app.talnolor

import kotlin.coroutines.CoroutineContext

object TypedCastMapper : (CoroutineContext.Element) -> DispatcherElement? {
    override fun invoke(it: CoroutineContext.Element): DispatcherElement? = it as? DispatcherElement
}

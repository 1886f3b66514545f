/*
 * A coroutine context element that acts as its own lookup key.
 */
package app.talnolor

import kotlin.coroutines.CoroutineContext

object ContextSingleton : CoroutineContext.Element, CoroutineContext.Key<ContextSingleton> {
  override val key: CoroutineContext.Key<ContextSingleton>
    get() = this
}

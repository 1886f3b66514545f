/*
 * Wraps a given coroutine context as a coroutine scope, returns it unchanged and prints it in
 * toString.
 */
package app.talnolor;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScope {

  public final CoroutineContext coroutineContext;

  public ContextScope(CoroutineContext coroutineContextElement) {
    this.coroutineContext = coroutineContextElement;
  }

  @Override
  public final CoroutineContext getCoroutineContext() {
    return coroutineContext;
  }

  @Override
  public final String toString() {
    return "CoroutineScope(coroutineContext=" + coroutineContext + ')';
  }
}

/*
 * Declares one getter that exposes the implementer's CoroutineContextElement.
 */
package app.talnolor;

public interface CoroutineContextOwner {
    CoroutineContextElement getCoroutineContext();
}

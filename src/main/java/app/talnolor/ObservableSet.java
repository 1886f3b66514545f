/*
 * Marker type that combines a coroutine-context owner with a SendChannel for E.
 */
package app.talnolor;

public interface ObservableSet<E> extends CoroutineContextOwner, SendChannel<E> {
}

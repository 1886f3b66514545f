/*
 * Exposes a value of type T and an isInitialized flag, both defined by implementers.
 */
package app.talnolor;

public interface LazyValue<T> {
    T getValue();

    boolean isInitialized();
}

/*
 * A ValueStream whose current value can also be read directly through getValue.
 */
package app.talnolor;

public interface ValueHolder<T> extends ValueStream<T> {
    public T getValue();
}

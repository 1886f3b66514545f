/*
 * Callback that gets a value and countdown ticks with the time left.
 */
package app.talnolor;

public interface ValueCallback2<T> {
    void onValue(T value);

    void onTick(long timeLeft);
}

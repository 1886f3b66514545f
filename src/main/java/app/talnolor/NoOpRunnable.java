/*
 * Shared runnable whose run method does nothing.
 */
package app.talnolor;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}

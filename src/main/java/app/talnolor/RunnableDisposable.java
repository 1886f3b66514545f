/*
 * A disposal handle for a runnable posted to MainHandler2's handler. dispose removes any pending
 * posts of that runnable and has no effect once it has run.
 */
package app.talnolor;

public final class RunnableDisposable implements Disposer {
    public final MainHandler2 host;
    public final Runnable runnable;

    public RunnableDisposable(MainHandler2 mainHandler2, Runnable runnable) {
        host = mainHandler2;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        host.handler.removeCallbacks(runnable);
    }
}

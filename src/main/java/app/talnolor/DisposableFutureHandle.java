/*
 * Adapts a scheduled future to DisposableHandle: disposing cancels the future, and toString shows
 * it as DisposableFutureHandle[future].
 */
package app.talnolor;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class DisposableFutureHandle implements DisposableHandle {
    public final Future<?> future;

    public DisposableFutureHandle(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public void dispose() {
        // Passing false stops only runs that have not started; a task that is already running is
        // not interrupted.
        this.future.cancel(false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DisposableFutureHandle[");
        builder.append(this.future);
        builder.append(']');
        return builder.toString();
    }
}

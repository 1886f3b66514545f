/*
 * Passes a task's completion to a listener by posting a notifier onto the given executor, unless
 * the listener has been cleared by then.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CallbackDispatcher2 implements ResultCallbackSource {
    public final Object lock = new Object();

    @GuardedBy("mLock")
    @Nullable
    public Listener listener;
    public final Executor executor;

    public CallbackDispatcher2(@NonNull Executor executor, @NonNull Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        Object mLock = this.lock;
        // The listener is read under the lock so that clearing it from another thread is seen
        // here.
        synchronized (mLock) {
            if (this.listener == null) {
                return;
            }
        }
        // The executor is called after the lock is released, so the lock is not held while the
        // notifier is being posted.
        this.executor.execute(new TaskCompleteNotifier(this, task));
    }
}

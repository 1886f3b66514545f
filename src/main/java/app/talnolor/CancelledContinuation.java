/*
 * Marks a continuation as completed by cancellation. It carries the given cause or, when the cause
 * is null, a CancellationException that names the continuation; z goes unchanged to the
 * superclass.
 */
package app.talnolor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;

public final class CancelledContinuation extends CompletedExceptionally {
    /**
     * The _resumed flag is read and changed atomically through this updater.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
    private volatile int _resumed = 0;

    public CancelledContinuation(Continuation<?> continuation, Throwable th, boolean z) {
        super(z, th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th);
    }
}

/*
 * Cancel handler that forwards its cause to a wrapped function at most once, however often and
 * from however many threads it is called.
 */
package app.talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvokeOnceHandler extends
        CancelHandler {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");
    private volatile int _invoked;
    public final Function1<Throwable, Unit> handler;

    public InvokeOnceHandler(Function1<? super Throwable, Unit> handler) {
        super();
        this.handler = (Function1<Throwable, Unit>) handler;
        this._invoked = 0;
    }

    @Override
    public void completeOnce(Throwable cause) {
        // The atomic swap of _invoked from 0 to 1 succeeds for exactly one caller; every later
        // call skips the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause);
        }
    }

    @Override
    public Object invoke(Object cause) {
        completeOnce((Throwable) cause);
        return Unit.INSTANCE;
    }
}

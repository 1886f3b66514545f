/*
 * Wraps a continuation so that it runs under a different coroutine context. Resuming goes straight
 * to the delegate, while getContext reports the context supplied here instead of the delegate's
 * own.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class DelegatingContinuation<T> implements Continuation<T>, CallerFrame {
    public final Continuation<T> delegate;
    public final CoroutineContext context;

    public DelegatingContinuation(Continuation<? super T> delegate, CoroutineContext context) {
        this.delegate = (Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation<T> d = this.delegate;
        // The delegate is exposed as the caller frame only when it implements CallerFrame;
        // otherwise this returns null.
        return d instanceof CallerFrame ? (CallerFrame) d : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}

/*
 * Coroutine context that pairs a delegate context with a Throwable. Every CoroutineContext
 * operation forwards to the delegate, so lookups and folds behave exactly as on the wrapped
 * context while the throwable travels alongside for whoever reads the field.
 */
package app.talnolor;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable throwable;

    public ExceptionContext(CoroutineContext coroutineContext, Throwable th) {
        this.throwable = th;
        this.delegate = coroutineContext;
    }

    @Override
    public final <E extends Element> E get(Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super Element, ? extends R> function2) {
        return this.delegate.fold(r, function2);
    }

    @Override
    public final CoroutineContext minusKey(Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // Returns the delegate's result, so the combined context no longer wraps this object or
        // carries the throwable; minusKey behaves the same way.
        return this.delegate.plus(coroutineContext);
    }
}

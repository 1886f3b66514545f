package app.talnolor;

import kotlin.coroutines.Continuation;

/**
 * An empty {@link Continuation}
 *
 * <p>A {@link Continuation} implementation with an empty implementation of
 * {@linkplain #resumeWith(Object)}, whose context is {@link EmptyContext#INSTANCE}.
 */
public final class EmptyContinuation implements Continuation<Object> {

    /**
     * A singleton {@link EmptyContinuation}
     */
    public static final EmptyContinuation instance = new EmptyContinuation();

    /**
     * The context is always EmptyContext.INSTANCE, and results passed to resumeWith are dropped.
     */
    @Override
    public final CoroutineContextElement getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object o) {

    }
}

/*
 * Base for continuations restricted to the empty coroutine context. Construction rejects any
 * completion whose context is not EmptyCoroutineContext.INSTANCE, and getContext always reports
 * that same instance.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class CoroutineContextBase extends ContinuationImpl {
    public CoroutineContextBase(Continuation<Object> completion) {
        super(completion);
        // A null completion passes this check.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public CoroutineContextElement getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}

/*
 * Coroutine job whose body continuation is built in the constructor but only run when onStart is
 * called, so creating and starting are separate steps.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class CoroutineRunner<T> extends CoroutineJob<T> {
    public final Continuation<Unit> continuation;

    public CoroutineRunner(CoroutineContextElement coroutineContextElement, BinaryFunction<? super CoroutineContextOwner, ? super Continuation<? super T>, ? extends Object> block) {
        super(coroutineContextElement, false);
        // The continuation is made unintercepted here and intercepted only in onStart, so the
        // context's dispatcher decides where the first step runs.
        this.continuation = CoroutineUtils.createCoroutineUnintercepted(this, this, block);
    }

    @Override
    public final void onStart() {
        Continuation<Unit> continuation = this.continuation;
        try {
            CoroutineUtils.invokeBlock(CoroutineUtils.intercepted(continuation), Unit.INSTANCE, null);
        } catch (Throwable th) {
            // Report the failure to this coroutine before propagating it
            resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }
}

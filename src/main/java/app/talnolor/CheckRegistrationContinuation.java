/*
 * Holds the suspended state of a call to AboRepository.checkRegistration and resumes it. When
 * resumed, invokeSuspend records the delivered value in result, flags state and calls
 * checkRegistration again with this object as its continuation, passing nulls and false for the
 * other arguments.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckRegistrationContinuation extends ContinuationImpl {

    public final AboRepository subscription;
    public String topic;
    public boolean isRegistering;
    public Object result;
    public int state;

    public CheckRegistrationContinuation(AboRepository abo, Continuation<? super CheckRegistrationContinuation> continuation) {
        super((Continuation) continuation);
        this.subscription = abo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of state are kept
        // alongside the flag.
        this.state |= Integer.MIN_VALUE;
        AboRepository subscription = this.subscription;
        AboRepository instance = AboRepository.INSTANCE;
        return subscription.checkRegistration(null, null, this, false);
    }
}

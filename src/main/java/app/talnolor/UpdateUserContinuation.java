/*
 * Holds the suspended state of AboRepository.updateUser between resumptions. The L$ and Z$ fields
 * keep local values across suspension points, result receives the value passed on resumption, and
 * continuationLabel records where execution continues.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: TalnolorSubscriptionRequest.kt */
@DebugMetadata(c = "de.talnolor.net.TalnolorSubscriptionRequest", f = "TalnolorSubscriptionRequest.kt", l = {241, 242, 247}, m = "updateUser")
public final class UpdateUserContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public boolean Z$0;
    public Object result;
    public int continuationLabel;

    public UpdateUserContinuation(Continuation<? super UpdateUserContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so updateUser continues from its
        // stored label. The state comes from this continuation object, not from the other
        // arguments.
        this.continuationLabel |= Integer.MIN_VALUE;
        return AboRepository.updateUser(null, null, this, false);
    }
}

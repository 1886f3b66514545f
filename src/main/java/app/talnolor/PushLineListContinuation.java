/*
 * Holds the suspended state of PushLine.fetchPushLineList between resumptions: the saved argument,
 * the latest result and the state label.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = {133, 134, 143}, m = "fetchPushLineList")
public final class PushLineListContinuation extends ContinuationImpl {

    public Object firstArg;
    public Object result;
    public int label;
    public final PushLine owner;

    public PushLineListContinuation(PushLine owner, Continuation<? super PushLineListContinuation> $completion) {
        super((Continuation) $completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Setting the top bit of label marks this call as a resume, and control then re-enters
        // fetchPushLineList with this same continuation.
        label |= Integer.MIN_VALUE;
        return PushLine.fetchPushLineList(owner, this);
    }
}

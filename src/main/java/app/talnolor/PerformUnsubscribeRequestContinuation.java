/*
 * Holds the suspended state of PushLineSync.performUnsubscribeRequest between resumptions: the
 * list, its iterator, the instance, a label and the latest result. On resume it stores the result,
 * sets the sign bit of labelBits and re-enters the method with itself as continuation.
 */
package app.talnolor;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = 95, m = "performUnsubscribeRequest")
public final class PerformUnsubscribeRequestContinuation extends ContinuationImpl {
    public List abos;
    public Iterator iterator;
    public PushLineSync pushLine;
    public int labelBits;
    public final PushLineSync owner;
    public Object result;

    public PerformUnsubscribeRequestContinuation(PushLineSync pushLineSync, Continuation completion) {
        super(completion);
        owner = pushLineSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        labelBits |= Integer.MIN_VALUE;
        return PushLineSync.performUnsubscribeRequest(owner, null, this);
    }
}

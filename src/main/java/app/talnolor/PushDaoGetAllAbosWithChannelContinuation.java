/*
 * Holds the suspended state of getAllAbosWithChannel. Saved locals sit in L$0 to L$2, the value
 * delivered on resume sits in result, and the resume point sits in label. On resume it stores the
 * value and calls back into the implementation with this continuation.
 */
package app.talnolor;

import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.push.PushDao$DefaultImpls", f = "PushDao.kt", l = {276, 277, 278, 279}, m = "getAllAbosWithChannel")
public final class PushDaoGetAllAbosWithChannelContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public Collection L$2;
    public Object result;
    public int label;

    public PushDaoGetAllAbosWithChannelContinuation(Continuation<? super PushDaoGetAllAbosWithChannelContinuation> completion) {
        super((Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the label as a resume. The state machine clears that bit
        // before it picks the resume point from the remaining bits.
        this.label |= Integer.MIN_VALUE;
        return PushAboRepository.DefaultImpls.getAllAbosWithChannel(null, null, this);
    }
}

/*
 * Holds the resume state of a suspended updateWithLocDetails call: invokeSuspend stores the
 * resumed value, sets the sign bit of label and calls CoroutineUtils.updateWithLocDetails again
 * with this continuation, passing COROUTINE_SUSPENDED straight through and otherwise wrapping the
 * result in Result2.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.request.location.LocationDetailsProvider", f = "LocationDetailsProvider.kt", l = 47, m = "updateWithLocDetails")
public final class LocationDetailsContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public LocationDetailsContinuation(Continuation<? super LocationDetailsContinuation> completion) {
        super((Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        Object result = CoroutineUtils.updateWithLocDetails(null, null, null, this, false);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return new Result2<>(result);
    }
}

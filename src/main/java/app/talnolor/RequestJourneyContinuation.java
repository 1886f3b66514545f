/*
 * Keeps the suspended state of FetchLiveJourneysTask.requestJourney so the call can resume,
 * carrying the task, the last result and the state label.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.maps.manager.FetchLiveJourneysTask", f = "FetchLiveJourneysTask.kt", l = 143, m = "requestJourney")
public final class RequestJourneyContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final /* synthetic */ FetchLiveJourneysTask task;

    public RequestJourneyContinuation(FetchLiveJourneysTask task, Continuation<? super RequestJourneyContinuation> continuation) {
        super((Continuation) continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering requestJourney with this object, the
        // Kotlin convention marking the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return FetchLiveJourneysTask.requestJourney(this.task, this);
    }
}

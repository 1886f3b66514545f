/*
 * Saved frame for the suspending animateTrains routine of DelayingRequest. Its public fields keep
 * that routine's locals (bounds, an iterator, an int array, a text and a timestamp) while it is
 * suspended, and resuming it re-enters animateTrains with this object.
 */
package app.talnolor;

import de.talnolor.data.GeoRect;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask", f = "AnimateLiveJourneysTask.kt", l = {197, 199, 202}, m = "animateTrains")
public final class AnimateTrainsContinuation extends ContinuationImpl {
    public DelayingRequest task;
    public GeoRect bounds;
    public Iterator iterator;
    public int[] intValues;
    public String text;
    public long timestamp;
    public Object result;
    public int label;
    public final DelayingRequest owner;

    public AnimateTrainsContinuation(DelayingRequest task, Continuation<? super AnimateTrainsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the frame as resumed, so animateTrains continues from the
        // stored label instead of starting a new call.
        this.label |= Integer.MIN_VALUE;
        return DelayingRequest.animateTrains(this.owner, this);
    }
}

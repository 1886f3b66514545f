/*
 * Cleans up a live journey's map marker once the journey is no longer active. invoke builds a
 * fresh copy carrying the same task, journey, marker and key, then runs it at once. invokeSuspend
 * reads the journey's handle data and asks the task whether that journey is still active. If not,
 * it removes the journey from the map view, frees the marker's slot in markerFlags and drops the
 * marker key. The body has no suspension points.
 */
package app.talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask$removeMarker$2", f = "AnimateLiveJourneysTask.kt", l = {}, m = "invokeSuspend")
public final class RemoveMarkerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AnimateLiveJourneysTask taskRef;
    public final MatchingJourney journey;
    public final MapMarker marker;
    public final String markerKey;

    public RemoveMarkerCoroutine(AnimateLiveJourneysTask animateLiveJourneysTask, MatchingJourney matchingJourney, MapMarker mapMarker, String str, Continuation<? super RemoveMarkerCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.taskRef = animateLiveJourneysTask;
        this.journey = matchingJourney;
        this.marker = mapMarker;
        this.markerKey = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveMarkerCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveMarkerCoroutine(this.taskRef, this.journey, this.marker, this.markerKey, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown before any cleanup.
        ResultKt.throwOnFailure(obj);
        AnimateLiveJourneysTask animateLiveJourneysTask = this.taskRef;
        Journey journey2 = this.journey;
        JourneyHandle handle;
        String data = null;
        // data stays null when there is no journey or no handle, and that null is still passed to
        // isJourneyActive.
        if (!(journey2 == null || (handle = journey2.getHandle()) == null)) {
            data = handle.getData();
        }
        if (!animateLiveJourneysTask.isJourneyActive(data)) {
            MatchingJourney matchingJourney = this.journey;
            // Without a journey only the map removal is skipped; the flag slot and the key are
            // still cleared.
            if (matchingJourney != null) {
                this.taskRef.mapView.removeMarker(matchingJourney);
            }
            // The marker's z-index encodes its slot in the flag list
            int index = (int) ((this.marker.getZIndex() - 2503.0f) / 0.00390625f);
            // Indices past the end of the list are skipped rather than growing the list.
            if (this.taskRef.markerFlags.size() > index) {
                this.taskRef.markerFlags.set(index, Boolean.FALSE);
            }
            this.taskRef.markerKeys.remove(this.markerKey);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that refreshes one map marker for a live journey. It sets the marker's selected
 * state through the updater, swaps in the new bitmap when one was given, and sets the arrow chosen
 * by the updater's current arrow provider. invoke builds a fresh copy through create and runs it
 * at once with Unit. The body contains no suspending calls, so it finishes in a single step.
 */
package app.talnolor;

import android.graphics.Bitmap;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

@DebugMetadata(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask$updateMarker$3", f = "AnimateLiveJourneysTask.kt", l = {}, m = "invokeSuspend")
public final class UpdateMarkerTask extends SuspendLambda implements BinaryFunction {
    public final MatchingJourney journey;
    public final Bitmap bitmap;
    public final MapMarker marker;
    public final DelayingRequest updater;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateMarkerTask) (Object) create((CoroutineContextOwner) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, before the marker is touched.
        ResultKt.throwOnFailure(obj);
        marker.setSelected(updater.isSelected(this.journey.getHandle().getData()), updater.flags);
        Bitmap bitmap = this.bitmap;
        // A null bitmap keeps the marker's current icon.
        if (bitmap != null) {
            marker.setIcon(bitmap);
        }
        JourneyArrowProvider arrowProvider = (JourneyArrowProvider) updater.arrowSourceFlow.getValue();
        MapLayerSettings layers = updater.getLayers();
        // Missing layer settings count as disabled when choosing the arrow.
        marker.setArrow(arrowProvider.getArrow(journey, layers != null && layers.isEnabled(), updater.flags));
        return Unit.INSTANCE;
    }

    public UpdateMarkerTask(MapMarker marker, DelayingRequest updater, MatchingJourney journey, Bitmap bitmap, Continuation<? super UpdateMarkerTask> continuation) {
        super(2, (Continuation) continuation);
        this.marker = marker;
        this.updater = updater;
        this.journey = journey;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored; the copy carries the same marker, updater, journey and
        // bitmap with the new continuation.
        return (Continuation<Unit>) (Continuation) new UpdateMarkerTask(marker, updater, journey, bitmap, (Continuation) continuation);
    }
}

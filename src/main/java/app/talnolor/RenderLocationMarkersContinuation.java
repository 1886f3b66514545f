/*
 * Holds the suspended state of StyledMapDataProvider.renderLocationMarkers between its suspension
 * points. The fields keep the locals, iterators and partial marker lists of a run in progress, and
 * label records the step reached. invokeSuspend stores the resumed result and re-enters
 * renderLocationMarkers with this object.
 */
package app.talnolor;

import de.talnolor.maps.data.MapData;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "de.talnolor.maps.manager.StyledMapDataProvider",
   f = "StyledMapDataProvider.kt",
   l = {184, 211},
   m = "renderLocationMarkers"
)
public final class RenderLocationMarkersContinuation extends ContinuationImpl {
   // Zwischengespeicherte Zustände der unterbrochenen Funktion
   public StyledMapDataProvider spilledProvider;
   public Object spilledValue;
   public Object spilledElement;
   public Set spilledSet;
   public Set otherSet;
   public Iterator setIterator;
   public MapData mapData;
   public List markers;
   public Collection markerTarget;
   public Iterator markerIterator;
   public MarkerSource markerSource;
   public StyledMarker styledMarker;
   public MarkerStyle markerStyle;
   public List renderedMarkers;
   public Collection renderTarget;
   public Object result;
   public int label;
   public final StyledMapDataProvider provider;

   public RenderLocationMarkersContinuation(StyledMapDataProvider provider, Continuation<? super RenderLocationMarkersContinuation> completion) {
      super((Continuation) completion);
      this.provider = provider;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit as a flag while the lower bits keep the saved step, then passes this
      // object so the function continues from its stored state.
      this.label |= Integer.MIN_VALUE;
      return StyledMapDataProvider.renderLocationMarkers(this.provider, this);
   }
}

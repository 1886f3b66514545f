/*
 * Coroutine body that records a pending map data lookup: invokeSuspend stores the Deferred under
 * its key in the view model's pending map data objects. invoke first builds a fresh copy through
 * create, bound to the given continuation, and runs that copy.
 */
package app.talnolor;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.Deferred;

@DebugMetadata(
   f = "MapViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "de.talnolor.map.viewmodel.MapViewModel$addToMapAsync$2$1"
)
public final class MapDataInsertAction extends SuspendLambda implements BinaryFunction {
   public final MapViewModel viewModel;
   public final Object key;
   public final Deferred<MapData> mapData;

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((MapDataInsertAction) (Object) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown here, so nothing is stored.
      ResultKt.throwOnFailure(result);
      // The Deferred itself is stored, not its MapData, so readers get the pending value and can
      // await it.
      MapViewModel.access$get_pendingMapDataObjects$p(this.viewModel).put(this.key, this.mapData);
      return Unit.INSTANCE;
   }

   public MapDataInsertAction(MapViewModel viewModel, Object key, Deferred<MapData> mapData, Continuation<? super MapDataInsertAction> continuation) {
      // 2 is the lambda's arity, matching the two arguments of invoke.
      super(2, (Continuation) continuation);
      this.viewModel = viewModel;
      this.key = key;
      this.mapData = mapData;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      MapDataInsertAction mapDataInsertAction = new MapDataInsertAction(this.viewModel, key, mapData, (Continuation) completion);
      return (Continuation<Unit>) (Continuation) mapDataInsertAction;
   }
}

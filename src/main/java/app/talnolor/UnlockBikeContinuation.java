/*
 * Coroutine body that asks a NextbikeBookingDetailsViewModel to unlock the bike by sending it a
 * BookingRequest with the action "UNLOCK_VEHICLE" and null as the second value. create makes a
 * fresh instance for the same view model, and invoke builds one and runs it. invokeSuspend
 * rethrows a failed result before sending the event, then finishes with Unit.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

@DebugMetadata(
   c = "de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel$unlockBike$1",
   f = "NextbikeBookingDetailsViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class UnlockBikeContinuation extends SuspendLambda implements BinaryFunction {
   public final NextbikeBookingDetailsViewModel viewModel;

   public UnlockBikeContinuation(NextbikeBookingDetailsViewModel viewModel, Continuation<? super UnlockBikeContinuation> completion) {
      super(2, (Continuation) completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new UnlockBikeContinuation(this.viewModel, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((UnlockBikeContinuation) (Object) this.create((CoroutineContextOwner) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume result is thrown here, so no event is sent.
      ResultKt.throwOnFailure(result);
      this.viewModel.sendEvent(new BookingRequest("UNLOCK_VEHICLE", null));
      return Unit.INSTANCE;
   }
}

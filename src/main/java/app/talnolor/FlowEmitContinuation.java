/*
 * Holds the suspended state of a flow-emitting call so that it can be resumed. invokeSuspend
 * records the delivered result and sets the top bit of state while keeping its lower bits. It then
 * calls RssSyncHelper.awaitSuspend with this continuation and null for the other three arguments.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "kotlinx.coroutines.flow.FlowKt__EmittersKt",
    f = "Emitters.kt",
    l = {216},
    m = "invokeSafely$FlowKt__EmittersKt"
)
public final class FlowEmitContinuation<T> extends ContinuationImpl {

  public Object result;

  public int state;

  public Throwable exception;

  public FlowEmitContinuation(Continuation<? super FlowEmitContinuation> continuation) {
    super((Continuation) continuation);
  }

  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state = this.state | Integer.MIN_VALUE;
    return RssSyncHelper.awaitSuspend(null, null, null, this);
  }
}

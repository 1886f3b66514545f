/*
 * Holds the suspended state of a channel's awaitSuspend call so that it can be resumed later. On
 * resume, invokeSuspend stores the delivered result and sets the top bit of state while keeping
 * its lower bits. It then calls awaitSuspend again on the owning channel, passing 0 and this
 * continuation.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "io.ktor.utils.io.ByteChannelSequentialBase",
    f = "ByteChannelSequential.kt",
    l = {605},
    m = "awaitSuspend"
)
public final class AwaitSuspendContinuation extends ContinuationImpl {

  public SequentialByteChannel channel;

  public Object result;

  public int state;

  // Set once in the constructor; this is the channel whose awaitSuspend is re-entered on every
  // resume.
  public final SequentialByteChannel finalChannel;

  public AwaitSuspendContinuation(SequentialByteChannel owner, Continuation<? super AwaitSuspendContinuation> completion) {
    super((Continuation) completion);
    finalChannel = owner;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    // Returns the result directly, or the suspension marker when it comes later through this continuation.
    return finalChannel.awaitSuspend(0, this);
  }
}

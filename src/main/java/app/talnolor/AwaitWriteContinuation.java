/*
 * Continuation object for a suspended awaitAtLeastNBytesAvailableForWrite call on a
 * ByteChannelSequentialBase, holding the resumed value and a state label.
 */
package app.talnolor;

@CoroutineDebugInfo(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {81}, m = "awaitAtLeastNBytesAvailableForWrite$ktor_io")
public final class AwaitWriteContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final ByteChannelSequentialBase this$0;

    public AwaitWriteContinuation(ByteChannelSequentialBase channel, CoroutineContinuation<? super AwaitWriteContinuation> continuation) {
        super((CoroutineContinuation) continuation);
        this.this$0 = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspended method with this continuation, so it can read the result and
        // label fields set just above; the count argument is 0.
        return this.this$0.awaitAtLeastNBytesAvailableForWrite(0, this);
    }
}

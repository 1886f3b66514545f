/*
 * Holds the suspended state of ByteChannelUtils.toByteArray, and when resumed calls it again with
 * itself as the continuation.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.ktor.util.ByteChannelsKt", f = "ByteChannels.kt", l = {90}, m = "toByteArray")
public final class ToByteArrayContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ToByteArrayContinuation(Continuation<? super ToByteArrayContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, which the called function checks to tell a resumption apart
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return ByteChannelUtils.toByteArray(null, this);
    }
}

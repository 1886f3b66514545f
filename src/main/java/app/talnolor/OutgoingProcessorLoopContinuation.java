/*
 * Suspension frame for the websocket session's outgoingProcessorLoop. label records where the loop
 * resumes, channel and session keep its locals across suspensions, and owner is the session the
 * loop runs for. When resumed, invokeSuspend stores the result and re-enters the static loop
 * function with this frame.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "io.ktor.websocket.DefaultWebSocketSessionImpl",
        f = "DefaultWebSocketSession.kt",
        l = {244, 248, 258},
        m = "outgoingProcessorLoop"
)
public final class OutgoingProcessorLoopContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public FrameIterator channel;
    public DefaultWebSocketSessionImpl session;

    public final DefaultWebSocketSessionImpl owner;

    public OutgoingProcessorLoopContinuation(
            DefaultWebSocketSessionImpl owner, Continuation<? super OutgoingProcessorLoopContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption, so the re-entered function reuses this
        // frame instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return DefaultWebSocketSessionImpl.b(this.owner, this);
    }
}

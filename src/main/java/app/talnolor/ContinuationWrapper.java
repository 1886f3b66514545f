/*
 * Holds the state of one suspended call into DefaultWebSocketSessionImpl: the session, the last
 * resume value, and int fields for flags and position. Resuming re-enters the session's static a
 * method with this object.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of the suspending checkMaxFrameSize call.
 */
@DebugMetadata(c = "io.ktor.websocket.DefaultWebSocketSessionImpl", f = "DefaultWebSocketSession.kt", l = 319, m = "checkMaxFrameSize")
public final class ContinuationWrapper extends ContinuationImpl
{
    public final DefaultWebSocketSessionImpl session;
    public Object payload;
    public int flags;
    public int index;

    public ContinuationWrapper(DefaultWebSocketSessionImpl session, Continuation<? super ContinuationWrapper> continuation)
    {
        super((Continuation) continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.payload = obj;
        // Sets the sign bit of flags before re-entering, so the value in flags is always negative
        // once this object has been resumed.
        this.flags |= Integer.MIN_VALUE;
        return DefaultWebSocketSessionImpl.a(this.session, null, null, this);
    }
}

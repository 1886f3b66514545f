/*
 * A base for outgoing request bodies. By default a body has no header, the default format and a
 * null length. The nested kinds give the body as bytes, as a channel to read, or through a
 * suspending write into a sink.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class OutgoingContent
{
    /**
     * Being private, it lets only the classes nested here extend the base.
     */
    private OutgoingContent()
    {
    }

    public HeaderInfo getHeader()
    {
        return null;
    }

    public Navigator getFormat()
    {
        return NavigatorDefaults.DEFAULT;
    }

    public Long getLength()
    {
        return null;
    }

    public abstract static class ByteArrayContent extends OutgoingContent
    {
        public abstract byte[] getBytes();
    }

    public abstract static class ReadChannelContent extends OutgoingContent
    {
        public abstract ByteReadChannel getValue();
    }

    public abstract static class VariantB extends OutgoingContent
    {
    }

    public abstract static class VariantC extends OutgoingContent
    {
    }

    public abstract static class WriteChannelContent extends OutgoingContent
    {
        /**
         * Takes a Continuation and returns Object as a Kotlin suspend function does, so Kotlin
         * code can call it as one.
         */
        public abstract Object readValue( ValuesSink valuesSink, Continuation<? super Unit> continuation );
    }
}

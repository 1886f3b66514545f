package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class TypedValue2
{
    private TypedValue2()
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

    public abstract static class VariantA extends TypedValue2
    {
        public abstract byte[] getBytes();
    }

    public abstract static class VariantD extends TypedValue2
    {
        public abstract ByteReadChannel getValue();
    }

    public abstract static class VariantB extends TypedValue2
    {
    }

    public abstract static class VariantC extends TypedValue2
    {
    }

    public abstract static class VariantE extends TypedValue2
    {
        public abstract Object readValue( ValuesSink valuesSink, Continuation<? super Unit> continuation );
    }
}

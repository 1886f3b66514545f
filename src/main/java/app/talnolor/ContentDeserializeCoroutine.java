/*
 * A two-argument suspending lambda that yields a boolean built from its stored result and a
 * ByteReadChannel. invoke() makes a fresh copy through create(), which stores the first argument
 * as result. It then runs that copy's invokeSuspend() at once. The instance that receives invoke()
 * is never changed, so it can be called again.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "io.ktor.serialization.ContentConverterKt$deserialize$result$2", f = "ContentConverter.kt", l = {}, m = "invokeSuspend")
public final class ContentDeserializeCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final ByteReadChannel content;
    public Object result;

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        // The second argument must be a Continuation; it becomes the completion of the copy made
        // by create().
        return ((ContentDeserializeCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        ResultKt.throwOnFailure(obj);
        // Rethrows a failure passed in as the resume value. Otherwise a non-null result gives true
        // without calling content.u(). For example, result "x" gives true, and null gives whatever
        // u() returns.
        return this.result != null || this.content.u();
    }

    public ContentDeserializeCoroutine(ByteReadChannel byteReadChannel, Continuation<? super ContentDeserializeCoroutine> continuation)
    {
        // The arity of 2 matches the Function2 this lambda implements.
        super(2, (Continuation) continuation);
        this.content = byteReadChannel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation)
    {
        // Each call shares the same channel but gets its own result field.
        ContentDeserializeCoroutine coroutine = new ContentDeserializeCoroutine(this.content, (Continuation) continuation);
        coroutine.result = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }
}

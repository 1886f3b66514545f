/*
 * Holds the suspended state of CoroutineUtils.deserialize: the content, converter and type info
 * kept across its suspension point, plus a flags word.
 */
package app.talnolor;

@SuspendDebugInfo(
        c = "io.ktor.serialization.ContentConverterKt",
        f = "ContentConverter.kt",
        l = {128},
        m = "deserialize"
)
public final class DeserializeContinuation extends Continuation2 {

    public Object content;

    public ConverterSource contentConverter;

    public TypeDescriptor typeInfo;

    public int stateFlags;

    public DeserializeContinuation(final SuspendContinuation<? super DeserializeContinuation> completion) {
        super((SuspendContinuation) completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.content = result;
        // Stores the resumed value in content and sets the sign bit of stateFlags before calling
        // deserialize again with this continuation and null for the other arguments.
        this.stateFlags |= Integer.MIN_VALUE;
        return CoroutineUtils.deserialize(null, null, null, null, this);
    }

}

/*
 * Keeps the state of a suspended sequential copy between channels: the source, the destination,
 * the limit, the count copied so far and the last resumed result. invokeSuspend re-enters
 * copyToSequentialImpl with this object, which supplies the saved values.
 */
package app.talnolor;

@ContinuationMetadata(c = "io.ktor.utils.io.internal.SequentialCopyToKt", f = "SequentialCopyTo.kt", l = {27, 32, 40}, m = "copyToSequentialImpl")
public final class SequentialCopyContinuation extends ContinuationBase {
    public long copied;
    public SequentialByteChannel destination;
    public long limit;
    public Object result;
    public SequentialByteChannel source;
    public int state;

    public SequentialCopyContinuation(CoroutineContinuation<? super SequentialCopyContinuation> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the copy loop.
        this.state |= Integer.MIN_VALUE;
        return AppConstants.copyToSequentialImpl(null, null, 0L, this);
    }
}

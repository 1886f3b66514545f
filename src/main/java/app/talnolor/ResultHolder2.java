/*
 * Holder that bundles a result source with an int code, result options and a stop sequence
 * callback, all fixed at construction.
 */
package app.talnolor;

public final class ResultHolder2<T>
{
    public final ResultSource<T> source;

    public final int code;
    public final StopSequenceReceiver callback;
    public final ResultOptions options;

    public ResultHolder2(int code, ResultOptions options, StopSequenceReceiver callback, ResultSource source) {
        this.source = source;
        this.code = code;
        this.callback = callback;
        this.options = options;
    }
}

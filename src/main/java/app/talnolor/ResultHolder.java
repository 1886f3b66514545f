/*
 * Callback stub that keeps the ResultListener it was created with.
 */
package app.talnolor;

public final class ResultHolder extends CallbackStub {
    public final ResultListener holder;

    public ResultHolder(ResultListener listener) {
        this.holder = listener;
    }
}

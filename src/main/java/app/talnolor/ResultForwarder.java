/*
 * Passes each non-null NetworkMap to the owner's listener, which is read at call time. A null
 * result, or an owner without a listener, leads to no call.
 */
package app.talnolor;

public final class ResultForwarder implements ResultHandler.ResultListener {
    public final ResultHandler owner;

    @Override
    public final void onResult(NetworkMap in) {
        ResultHandler resultHandler = this.owner;
        if (in != null) {
            ResultHandler.ResultListener resultListener = resultHandler.listener;
            if (resultListener != null) {
                resultListener.onResult(in);
            }
        } else resultHandler.getClass();

    }

    public ResultForwarder(ResultHandler owner) {
        this.owner = owner;
    }
}

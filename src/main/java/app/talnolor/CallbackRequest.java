/*
 * Carries a ForwardingCallback2, typed as a GoogleMapWrapper.Callback, with a request.
 */
package app.talnolor;

public final class CallbackRequest extends RequestBase {
    public final GoogleMapWrapper.Callback callback;

    public CallbackRequest(ForwardingCallback2 logger) {
        callback = logger;
    }
}

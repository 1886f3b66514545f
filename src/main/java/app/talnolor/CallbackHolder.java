/*
 * A stub subclass whose only state is the long-click callback passed in at construction, kept in a
 * final field.
 */
package app.talnolor;

/**
 * Stub that holds the given callback
 */
public final class CallbackHolder extends InfoWindowLongClickStub {
    public final GoogleMapWrapper.InfoWindowLongClickCallback callback;

    public CallbackHolder(GoogleMapWrapper.InfoWindowLongClickCallback callback) {
        this.callback = callback;
    }
}

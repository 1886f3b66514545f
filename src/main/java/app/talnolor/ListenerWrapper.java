/*
 * Holds a GoogleMapWrapper.Listener in a final field on top of ListenerBase.
 */
package app.talnolor;

public final class ListenerWrapper extends ListenerBase {

    public final GoogleMapWrapper.Listener listener;

    public ListenerWrapper(GoogleMapWrapper.Listener listener) {
        this.listener = listener;
    }
}

/*
 * Bundles a client API, a client call and a listener slot into one holder whose fields never
 * change.
 */
package app.talnolor;

public final class ConnectionHandles {
    public final ClientApi api;
    public final ClientCall call;
    public final ListenerSlot holder;

    public ConnectionHandles(ClientApi clientApi, ClientCall clientCall, ListenerSlot listenerSlot) {
        this.api = clientApi;
        this.call = clientCall;
        this.holder = listenerSlot;
    }
}

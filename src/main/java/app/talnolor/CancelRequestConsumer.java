/*
 * Cancels a registered location listener: accept takes the pending listener stored in the client
 * under the slot's key and removes it. It clears the listener and key on that listener's holder,
 * then sends the service a request carrying that listener and a callback that completes the given
 * source. Nothing happens unless keyRequired is set and both a key and a matching pending entry
 * exist.
 */
package app.talnolor;

public final class CancelRequestConsumer extends ClientCall {
    public final ListenerSlot holder;

    public CancelRequestConsumer(ClientApi clientApi, ListenerSlot listenerSlot) {
        this.holder = listenerSlot;
    }

    @Override
    public final void accept(Object obj, Object sourceObj) {
        LocationServiceClient locationServiceClient = (LocationServiceClient) obj;
        CompletionSource completionSource = (CompletionSource) sourceObj;
        if (this.keyRequired) {
            CompletionCallback completionCallback = new CompletionCallback(completionSource);
            ListenerSlot.ListenerKey key = this.holder.key;
            if (key != null) {
                // Holding the map's lock makes the lookup and removal one step, so only one
                // concurrent cancel can get a non-null entry for the same key.
                synchronized (locationServiceClient.pendingListeners) {
                    PendingListener pendingListener = (PendingListener) locationServiceClient.pendingListeners.remove(key);
                    if (pendingListener != null) {
                        synchronized (pendingListener) {
                            pendingListener.holder.listener = null;
                            pendingListener.holder.key = null;
                        }
                        LocationServiceRequest locationServiceRequest = new LocationServiceRequest(2, null, null, pendingListener, null, completionCallback, null);
                        ((LocationServiceProxy) locationServiceClient.getService()).dispatch(locationServiceRequest);
                    }
                }
            }
        }
    }
}

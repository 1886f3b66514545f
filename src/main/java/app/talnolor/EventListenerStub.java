/*
 * Bridges remote callbacks to local state: a received ProviderResult completes the pending task,
 * and a disconnect deactivates the shared request state and drops the registered event listener.
 */
package app.talnolor;

/**
 * Delivers the result to the pending task and, on disconnect, unregisters the event listener.
 */
public final class EventListenerStub extends RemoteServiceStub {

    public final ResultTaskSource resultCallback;

    public final ConnectionHandles connection;

    public EventListenerStub(ResultTaskSource resultCallback, ConnectionHandles connection) {
        this.resultCallback = resultCallback;
        this.connection = connection;
    }

    @Override
    public void registerCallback(ProviderResult result) {
        // Completes the task with the result's status and a null value.
        CoroutineUtils.completeTask(result.status, null, resultCallback);
    }

    @Override
    public void disconnect() {
        ConnectionHandles h = connection;
        ApiClient api = h.api;
        RequestState isOpen = h.state;
        EventListenerHolder controller = h.listenerHolder;

        // The request is marked inactive before unregistering, and this happens even when there is
        // no listener key to unregister.
        isOpen.active = false;
        EventListenerHolder.Key binding = controller.key;
        if(binding != null){
            api.doUnregisterEventListener(binding);
        }
    }

}

/*
 * Binds to services and shares one ServiceConnector per ConnectionConfig among every callback that
 * asks for the same config. The map of connectors is guarded by its own monitor. A handler built
 * on the given looper receives the connection messages. The process-wide BindingTracker is created
 * lazily and shared by all clients.
 */
package app.talnolor;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionClient extends ConnectionManager {
    /**
     * Maps each ConnectionConfig to its ServiceConnector. Every read and write happens inside
     * synchronized (connectionMap).
     */
    @GuardedBy("connectionStatus")
    public final HashMap connectionMap = new HashMap();
    public final Context context;
    public volatile MainHandler handler;
    public final long bindTimeoutMs;
    public final long maxDelayMs;
    public final BindingTracker connectionTracker;

    /**
     * Holds the application context rather than the one passed in, so the client does not pin a
     * shorter-lived context.
     */
    public ConnectionClient(Context context, Looper looper) {
        ConnectionHandlerCallback callback = new ConnectionHandlerCallback(this);
        this.context = context.getApplicationContext();
        this.handler = new MainHandler(looper, callback);
        // Double-checked creation of the shared tracker: the second null check under the lock
        // stops two threads from both creating one.
        if (BindingTracker.instance == null) {
            synchronized (BindingTracker.lock) {
                if (BindingTracker.instance == null) {
                    BindingTracker.instance = new BindingTracker();
                }
            }
        }
        BindingTracker tracker = BindingTracker.instance;
        Preconditions.checkNotNull(tracker);
        this.connectionTracker = tracker;
        // Stored timings in milliseconds: 5000 is 5 seconds and 300000 is 5 minutes.
        this.bindTimeoutMs = 5000;
        this.maxDelayMs = 300000;
    }


    /**
     * For a config with no connector, this builds a connector, registers the callback, starts the
     * bind and stores the connector. For a known config, it removes any handler message with what
     * 0 queued for that config, and registering the same callback twice throws. The reply depends
     * on the connector's state: in state 1 the callback gets onServiceConnected at once with the
     * cached component and binder; in state 2 a new bind starts. The result is the connector's
     * bound flag, read under the lock. Callbacks fired here run while the map lock is held.
     */
    @Override
    public final boolean bindService(ConnectionConfig connectionConfig, ServiceConnectionCallback serviceConnectionCallback, String str, @Nullable Executor executor) {
        boolean z;
        synchronized (this.connectionMap) {
            ServiceConnector delayedConnectionForService = (ServiceConnector) this.connectionMap.get(connectionConfig);
            if (delayedConnectionForService == null) {
                delayedConnectionForService = new ServiceConnector(this, connectionConfig);
                delayedConnectionForService.listeners.put(serviceConnectionCallback, serviceConnectionCallback);
                delayedConnectionForService.bindService(str, executor);
                this.connectionMap.put(connectionConfig, delayedConnectionForService);
            } else {
                this.handler.removeMessages(0, connectionConfig);
                if (delayedConnectionForService.listeners.containsKey(serviceConnectionCallback)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + connectionConfig.toString());
                }
                delayedConnectionForService.listeners.put(serviceConnectionCallback, serviceConnectionCallback);
                int i = delayedConnectionForService.state;
                if (i == 1) {
                    serviceConnectionCallback.onServiceConnected(delayedConnectionForService.componentName, delayedConnectionForService.binder);
                } else if (i == 2) {
                    delayedConnectionForService.bindService(str, executor);
                }
            }
            z = delayedConnectionForService.bound;
        }
        return z;
    }

}

/*
 * Holds static shared binding state and the unbind path for service connections, and leaves
 * binding to subclasses through bindService. unbindService expects the instance to be a
 * ConnectionClient. It looks up the connection stored under a rebuilt config in connectionMap and
 * removes one callback. When no callbacks remain, it posts a delayed handler message instead of
 * unbinding at once. All of this runs under the map's monitor.
 */
package app.talnolor;

import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public abstract class ConnectionManager {
    public static final Object lock = new Object();

    @Nullable
    public static HandlerThread handlerThread;

    @Nullable
    public static ConnectionClient serviceManager;

    /**
     * Removes the callback from the connection bound for the given config. Once no callbacks
     * remain, the unbind is scheduled after a delay.
     */
    public final void unbindService(
            @NonNull String serviceSourceName,
            @NonNull String serviceName,
            int initialBackoff,
            @NonNull ServiceConnectionCallback serviceConnection,
            boolean useBackoff) {
        // The key is rebuilt from the four arguments, so they must equal the values the connection
        // was stored under, or the lookup fails.
        ConnectionConfig connectionConfig =
                new ConnectionConfig(serviceSourceName, serviceName, useBackoff, initialBackoff);

        // Any subclass that is not a ConnectionClient fails here with ClassCastException.
        ConnectionClient serviceManager = (ConnectionClient) this;
        synchronized (serviceManager.connectionMap) {
            ServiceConnector connection = (ServiceConnector) serviceManager.connectionMap.get(connectionConfig);
            if (connection == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + connectionConfig.toString());
            }
            if (!connection.listeners.containsKey(serviceConnection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config="
                        + connectionConfig.toString());
            }
            connection.listeners.remove(serviceConnection);
            if (connection.listeners.isEmpty()) {
                // Message code 0 carries the config and arrives after bindTimeoutMs, so the actual
                // unbinding is left to the handler.
                Message message = serviceManager.handler.obtainMessage(0, connectionConfig);
                serviceManager.handler.sendMessageDelayed(message, serviceManager.bindTimeoutMs);
            }
        }
    }

    public abstract boolean bindService(
            ConnectionConfig connectionConfig,
            ServiceConnectionCallback serviceConnection,
            String clientName,
            @Nullable Executor executor);
}

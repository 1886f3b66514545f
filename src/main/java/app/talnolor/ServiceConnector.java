/*
 * Manages one service binding for a ConnectionClient and forwards its connect and disconnect
 * callbacks to registered listeners. bindService binds through the client's connection tracker
 * and, on success, posts a delayed message that either callback removes. binderCount is 3 while
 * binding, 1 once connected, and 2 after a failed bind or a disconnect. The callbacks update
 * binder and component while holding the client's connectionMap lock.
 */
package app.talnolor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnector implements ServiceConnection, MarkerInterface {
    public int binderCount = 2;
    @Nullable
    public IBinder binder;
    public ComponentName component;
    public boolean connected;
    public final ConnectionClient serviceHost;
    public final ConnectionConfig requestFactory;
    public final HashMap listeners = new HashMap();

    public ServiceConnector(ConnectionClient client, ConnectionConfig requestFactory) {
        this.serviceHost = client;
        this.requestFactory = requestFactory;
    }

    public final void bindService(String busService, @Nullable Executor appExecutor) {
        this.binderCount = 3;
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        // On Android S and newer, unsafe intent launch is permitted only for this bind; the
        // finally block restores the previous policy even if binding throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(oldPolicy).permitUnsafeIntentLaunch().build());
        }
        try {
            ConnectionClient client = this.serviceHost;
            Context context = client.context;
            this.connected = client.connectionTracker.bind(context, busService, this.requestFactory.buildIntent(context), this, this.requestFactory.bindFlags, appExecutor);
            if (this.connected) {
                // The message carries the request factory as its token, so only this connection's
                // pending message is removed. If no callback arrives within maxDelayMs, the
                // client's handler receives it.
                Message message = this.serviceHost.handler.obtainMessage(1, this.requestFactory);
                this.serviceHost.handler.sendMessageDelayed(message, this.serviceHost.maxDelayMs);
            } else {
                // A failed bind returns to state 2 and still unbinds; an IllegalArgumentException
                // from unbind is ignored.
                this.binderCount = 2;
                try {
                    ConnectionClient client2 = this.serviceHost;
                    client2.connectionTracker.unbind(client2.context, this);
                } catch (IllegalArgumentException e) {
                }
            }
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName component2, IBinder binder2) {
        // Shares the client's connectionMap lock, so state changes and listener calls do not
        // interleave with other code that locks the same map.
        synchronized (this.serviceHost.connectionMap) {
            this.serviceHost.handler.removeMessages(1, this.requestFactory);
            this.binder = binder2;
            this.component = component2;
            // The listener map is raw, so its values are cast before each listener is called.
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.listeners.values()) {
                connection.onServiceConnected(component2, binder2);
            }
            this.binderCount = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName component2) {
        synchronized (this.serviceHost.connectionMap) {
            this.serviceHost.handler.removeMessages(1, this.requestFactory);
            this.binder = null;
            this.component = component2;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.listeners.values()) {
                connection.onServiceDisconnected(component2);
            }
            this.binderCount = 2;
        }
    }
}

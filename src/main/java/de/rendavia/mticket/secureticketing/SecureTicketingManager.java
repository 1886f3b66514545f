/*
 * Keeps one process-wide manager that, on first creation, stores the device's hashed id as the
 * client id and marks itself initialized, and holds a copy-on-write list of listeners that callers
 * add and remove.
 */
package de.rendavia.mticket.secureticketing;

import android.content.Context;

import androidx.annotation.Nullable;

import de.rendavia.mticket.helper.DeviceIdProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class SecureTicketingManager {

    private CopyOnWriteArrayList<SecureTicketingListener> listeners = new CopyOnWriteArrayList<>();
    private static SecureTicketingManager instance = null;

    private boolean initialized;
    private String clientId;

    /**
     * Only the first call uses the Context, to build the instance; later calls return that same
     * instance and ignore the argument.
     */
    public static SecureTicketingManager getInstance(final Context context) {
        if (instance == null) {
            instance = new SecureTicketingManager(context);
        }
        return instance;
    }

    private SecureTicketingManager(final Context context) {
        clientId = DeviceIdProvider.getHashedDeviceId(context);
        // The constructor is the only place that sets this flag.
        initialized = true;
    }

    public boolean removeListener(SecureTicketingListener listener) {
        return listeners.remove(listener);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean addListener(SecureTicketingListener listener) {
        return listeners.add(listener);
    }

    @Nullable
    public String getClientId() {
        return clientId;
    }

    public interface SecureTicketingListener {
    }
}

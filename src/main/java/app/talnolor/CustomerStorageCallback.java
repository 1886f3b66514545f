package app.talnolor;

import androidx.annotation.Nullable;

/**
 * Receives the value read from the shop's customer storage (TicketEosConnector.getFromCustomerStorage).
 */
public interface CustomerStorageCallback {

    /** The stored value, null when the key holds none. */
    void onResult(@Nullable String value);
}

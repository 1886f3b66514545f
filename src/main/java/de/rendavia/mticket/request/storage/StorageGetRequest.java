package de.rendavia.mticket.request.storage;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.SecureRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Retrieves the storage data
 */
public class StorageGetRequest extends SecureRequest {
    /**
     * Constructor
     *
     * @param context
     */
    public StorageGetRequest(Context context) {
        // Null selects the storage root URL, so all storages are retrieved at once.
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(null));
    }

    /**
     * Configure the http connection before it is used and
     * set the request method
     *
     * @param c
     */
    @Override
    public void configureConnection(HttpURLConnection c) {
        try {
            // GET is set explicitly rather than relying on the connection default.
            c.setRequestMethod(HttpMethod.GET.value);
        } catch (ProtocolException e) {
            // A ProtocolException is only logged, so the request still proceeds.
            LogCat.e("StorageGetRequest", e.getMessage());
        }
    }

    /**
     * Parse a response string into an object for further processing.
     *
     * @param httpResponse
     *
     * @return
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // Returns null for an empty body.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), StorageResponse.class);
    }

    /**
     * Returns true if this request requires authentication
     *
     * @return true if it requires authentication
     */
    @Override
    public boolean requiresAuthentication() {
        return true;
    }

}

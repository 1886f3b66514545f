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
 * Deletes a value from the storage.
 *
 */
public class StorageDeleteRequest extends SecureRequest {

    /**
     * Constructor
     *
     * @param context
     */
    public StorageDeleteRequest(Context context, String value, String key) {
        // The URL path is built as "<value>/values/<key>"; neither part is encoded, so both must
        // already be URL-safe.
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(value + "/values/" + key));
        // Set on the connection here so the header exists before configureConnection and sending.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
            // The HTTP method is set here because the base class does not set DELETE.
            c.setRequestMethod(HttpMethod.DELETE.value);
        } catch (ProtocolException e) {
            // On failure the error is only logged and the connection keeps its previous method.
            LogCat.e("StorageDeleteRequest", e.getMessage());
        }
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse
     *
     * @return
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // The delete response uses the same StorageResponse shape as get and put.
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

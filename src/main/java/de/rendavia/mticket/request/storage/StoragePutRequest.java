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
 * Writes storage data
 */
public class StoragePutRequest extends SecureRequest {
    /**
     * Constructor
     *
     * @param context
     */
    public StoragePutRequest(Context context, StoragePutRequestBody bodyObject) {
        // Null path means the root storage URL, writing every storage in the body at once.
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(null));
        String body = GsonProvider.getGson().toJson(bodyObject);
        // Despite its name this sets the JSON payload and headers; a null body would throw here.
        nullToEmpty(body);
    }

    public StoragePutRequest(Context context, StorageItemPutRequestBody bodyObject, String storage, String key) {
        // Path "<storage>/keys/<key>" targets a single item; parts are not encoded.
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(storage + "/keys/" + key));
        String body = GsonProvider.getGson().toJson(bodyObject);
        nullToEmpty(body);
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
            // PUT must be set here or the connection keeps its default method.
            c.setRequestMethod(HttpMethod.PUT.value);
            // the JVM's connection (Robolectric's host) writes a body only with doOutput; Android's sets it for PUT
            c.setDoOutput(true);
        } catch (ProtocolException e) {
            LogCat.e("StoragePutRequest", e.getMessage());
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
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), StorageResponse.class);
    }

    /**
     * Sets the JSON payload and its content headers
     *
     * @param body
     */
    private void nullToEmpty(String body) {
        // The charset is given because the payload is JSON text.
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Content-Length counts bytes in the platform default charset; for non-ASCII text this
        // matches the payload only if that charset is UTF-8.
        connection.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
        requestBody = body;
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

package de.rendavia.mticket.request.tconnect;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.tconnect.ClientAuthRequest;
import de.rendavia.mticket.model.tconnect.ClientAuthResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Sends the client credentials to the TConnect login URL
 *
 *
 */
@SuppressWarnings("unused")
public class TConnectLoginRequest extends TickeosPostRequest {

    /**
     * Constructor
     *
     * @param context
     */
    public TConnectLoginRequest(Context context, ClientAuthRequest clientCredentials) {
        // The client credentials are serialized as JSON to the login URL of the active backend.
        super(context, BackendRegistry.getActiveBackend().getTConnectLoginUrl(), GsonProvider.getGson().toJson(clientCredentials));
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse the HttpResponse to parse
     * @return the parsed response
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // The status code is read but not used; parsing below ignores it.
        httpResponse.getStatus().getStatusCode();
        // The body is parsed as ClientAuthResponse whatever the status; an empty body gives null.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), ClientAuthResponse.class);
    }

    /**
     * Returns true if this request requires authentication
     *
     * @return true if it requires authentication
     */
    @Override
    public boolean requiresAuthentication() {
        // Requires an authenticated session even though it sends credentials itself.
        return true;
    }
}

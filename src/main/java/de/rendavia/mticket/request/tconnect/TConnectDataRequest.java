package de.rendavia.mticket.request.tconnect;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.tconnect.AuthCodeRequest;
import de.rendavia.mticket.model.tconnect.TConnectAuthResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Posts an auth code request to the TConnect auth code URL
 *
 *
 */
@SuppressWarnings("unused")
public class TConnectDataRequest extends TickeosPostRequest {

    /**
     * Constructor
     *
     * @param context
     */
    public TConnectDataRequest(Context context, AuthCodeRequest authCodeRequest) {
        // The auth code request is posted as JSON to the active backend's auth code URL.
        super(context, BackendRegistry.getActiveBackend().getTConnectAuthCodeUrl(), GsonProvider.getGson().toJson(authCodeRequest));
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse the HttpResponse to parse
     * @return the parsed response
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // An empty body yields null rather than a TConnectAuthResponse.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), TConnectAuthResponse.class);
    }

    /**
     * Returns true if this request requires authentication
     *
     * @return true if it requires authentication
     */
    @Override
    public boolean requiresAuthentication() {
        // Runs without a session, unlike the other TConnect requests.
        return false;
    }
}

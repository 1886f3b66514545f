package de.rendavia.mticket.request.tconnect;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.tconnect.LayoutResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Requests the TConnect layout.
 *
 *
 */
@SuppressWarnings("unused")
public class TConnectStatusRequest extends TickeosPostRequest {

    /**
     * Constructor
     *
     * @param context
     */
    public TConnectStatusRequest(Context context) {
        // No parameters are needed, so an empty JSON object is sent.
        super(context, BackendRegistry.getActiveBackend().getTConnectLayoutUrl(), "{}");
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse the HttpResponse to parse
     * @return the parsed response
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // A missing body gives null, which callers must check.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), LayoutResponse.class);
    }

    /**
     * Returns true if this request requires authentication
     *
     * @return true if it requires authentication
     */
    @Override
    public boolean requiresAuthentication() {
        // The layout is requested only with an authenticated session.
        return true;
    }
}

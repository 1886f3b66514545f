package de.rendavia.mticket.request.tconnect;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.tconnect.ErrorResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Given the parameters will create a post request to the TConnect Json POST URL
 *
 *
 */
@SuppressWarnings("unused")
public class TConnectJsonRequest extends TickeosPostRequest {

    /**
     * Constructor
     *
     * @param context
     * @param json
     */
    public TConnectJsonRequest(Context context, @NonNull JsonObject json) {
        // The caller's JSON object is sent unchanged as the body.
        super(context, BackendRegistry.getActiveBackend().getTConnectJsonUrl(), json.toString());
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse the HttpResponse to parse
     * @return the parsed response
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // Any response is read as ErrorResponse, so successful replies are expected in the same
        // shape.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), ErrorResponse.class);
    }

    /**
     * Returns true if this request requires authentication
     *
     * @return true if it requires authentication
     */
    @Override
    public boolean requiresAuthentication() {
        // An authenticated session is required before posting.
        return true;
    }
}

/*
 * Posts a JSON object supplied by the caller to the external link URL with authentication and
 * reads the reply as an ErrorHolder.
 */
package de.rendavia.mticket.request.linkexternal;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.linkexternal.ErrorHolder;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class LinkExternalRequest extends TickeosPostRequest {

    public LinkExternalRequest(final Context context, final JsonObject jsonObject) {
        // The JSON is turned into a string at construction, so later edits to jsonObject are not
        // sent, and a null jsonObject throws a NullPointerException here.
        super(context, BackendRegistry.getActiveBackend().getLinkExternalUrl(), jsonObject.toString());
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ErrorHolder.class);
    }

}

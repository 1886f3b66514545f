/*
 * Posts an empty JSON object to the external link list URL with authentication and deserializes
 * the reply as a single ExternalLink object.
 */
package de.rendavia.mticket.request.linkexternal;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.linkexternal.ExternalLink;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class LinkExternalListRequest extends TickeosPostRequest {

    public LinkExternalListRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getLinkExternalListUrl(), "{}");
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        // Gson errors are not caught here and reach the caller; an empty body gives null.
        return GsonProvider.getGson().fromJson(response.getBody(), ExternalLink.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}

/*
 * Posts an empty JSON object to the active backend's resources URL without authentication and
 * parses the reply body into a ResourceList.
 */
package de.rendavia.mticket.request.resource;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.resource.ResourceList;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * HTTP request that fetches a JSON containing a list of provided resources
 */
public class ResourceRequest extends TickeosPostRequest {

    /**
     * Constructor
     * @param context
     */
    public ResourceRequest(Context context) {
        // The body is fixed to an empty JSON object, and the URL comes from whichever backend is
        // active when the request is constructed.
        super(context, BackendRegistry.getActiveBackend().getResourcesUrl(), "{}");
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), ResourceList.class);
    }

}

/*
 * Fetches a product summary by POST to the active backend's product-summary URL and parses the
 * reply into the same ProductCatalog type that the full catalog uses, with the shared Gson.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 * This class is responsible to get the {@link ProductCatalog} from the server.
 */
public class ProductSummaryRequest extends TickeosPostRequest {

    public ProductSummaryRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getProductSummaryUrl());
    }

    @Override
    public boolean requiresAuthentication() {
        // The same four-part check as the catalog and manifest requests: true only when secure
        // sessions, authentication, credentials and the dynamic-content flag all hold.
        return BackendRegistry.getActiveBackend().isSecureSessionEnabled()
                && SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext())
                && SessionManager.isDynamicContentRequired(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ProductCatalog.class);
    }
}

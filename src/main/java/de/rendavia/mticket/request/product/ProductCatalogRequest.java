/*
 * Fetches the full product catalog by POST to the active backend's product-catalog URL and reads
 * the reply into a ProductCatalog with the shared Gson; StaticProductRequest falls back to it.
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
public class ProductCatalogRequest extends TickeosPostRequest {

    public ProductCatalogRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getProductCatalogUrl());
    }

    @Override
    public boolean requiresAuthentication() {
        // Needs authentication only when secure sessions are enabled and the session is
        // authenticated, has credentials and requires dynamic content; if any of these is false,
        // it reports no need.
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

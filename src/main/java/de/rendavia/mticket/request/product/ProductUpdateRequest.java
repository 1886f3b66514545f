/*
 * Requests an updated product: the given ProductLayout is serialized with the shared Gson into the
 * POST body for the active backend's product-update URL, and the reply becomes an ExternalProduct.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.ExternalProduct;
import de.rendavia.mticket.model.product.ProductLayout;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 * This class manages the request for product update.
 */

public class ProductUpdateRequest extends TickeosPostRequest {

    public ProductUpdateRequest(final Context context, final ProductLayout layout) {
        super(context, BackendRegistry.getActiveBackend().getProductUpdateUrl(),
                GsonProvider.getGson().toJson(layout));
    }

    @Override
    public boolean requiresAuthentication() {
        // Unlike the catalog requests, this needs only an authenticated session with credentials;
        // the secure-session and dynamic-content flags are not checked.
        return SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        // A null response yields null instead of failing on getBody.
        return (response == null) ? null
                : GsonProvider.getGson().fromJson(response.getBody(), ExternalProduct.class);
    }
}

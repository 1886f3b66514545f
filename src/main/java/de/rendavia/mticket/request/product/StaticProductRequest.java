/*
 * Fetches the product catalog by a static GET from a URL that the active backend picks for the
 * context's accept language, and parses it into a ProductCatalog. Its fallback,
 * ProductCatalogRequest, posts to the dynamic catalog URL, and both parse into the same type with
 * the shared Gson.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.StaticGetRequest;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the {@link ProductCatalog} from the server.
 */
public class StaticProductRequest extends StaticGetRequest {

    /**
     * Creates a request instance
     *
     * @param context The context for this http request
     */
    public StaticProductRequest(final Context context) {
        // The accept language is resolved at construction and fixed into the URL.
        super(context, BackendRegistry.getActiveBackend().getStaticProductUrl(
                BaseHttpRequest.getAcceptLanguage(context)));
    }

    @Override
    public TickeosPostRequest createFallbackRequest() {
        // A new fallback request is created on each call; it may require authentication, unlike
        // this one.
        return new ProductCatalogRequest(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        // Same target type as the fallback and the summary request, so callers handle one shape.
        return GsonProvider.getGson().fromJson(response.getBody(), ProductCatalog.class);
    }

    @Override
    @NonNull
    public String getEndpointName() {
        return "TICKeosStaticProductRequest";
    }

    @Override
    public boolean requiresAuthentication() {
        // The static catalog never requires authentication, whatever the session state.
        return false;
    }
}

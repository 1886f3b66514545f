/*
 * Fetches the manifest by a static GET from a URL that the active backend picks for the context's
 * accept language, and parses it into a Manifest with dates read as yyyy-MM-dd. Its fallback is a
 * ManifestRequest that posts to the dynamic manifest URL and may need authentication, which this
 * request never does.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.manifest.Manifest;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.StaticGetRequest;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the {@link Manifest} from the server.
 */
public class StaticManifestRequest extends StaticGetRequest {

    /**
     * Creates a request instance
     *
     * @param context The context for this http request
     */
    public StaticManifestRequest(final Context context) {
        // The language is fixed into the URL at construction, so a later language change takes
        // effect only in a new request.
        super(context, BackendRegistry.getActiveBackend().getStaticManifestUrl(
                BaseHttpRequest.getAcceptLanguage(context)));
    }

    @Override
    public TickeosPostRequest createFallbackRequest() {
        // A new fallback is built on each call, with this request's context.
        return new ManifestRequest(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create()
                .fromJson(response.getBody(), Manifest.class);
    }

    @Override
    @NonNull
    public String getEndpointName() {
        // A fixed name that tells this endpoint apart from the other static requests.
        return "TICKeosStaticManifestRequest";
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }
}

/*
 * Fetches the messages by a static GET from a URL that the active backend picks for the context's
 * accept language, and maps them onto Messages with the shared Gson. If the static fetch is not
 * used, a MessagesRequest posting to the dynamic messages URL stands in, and both skip
 * authentication.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.manifest.Messages;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.StaticGetRequest;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the {@link Messages} from the server.
 */
public class StaticMessagesRequest extends StaticGetRequest {

    /**
     * Creates a request instance
     *
     * @param context The context for this http request
     */
    public StaticMessagesRequest(final Context context) {
        // The accept language is read once here and fixed into the URL for the life of the
        // request.
        super(context, BackendRegistry.getActiveBackend().getStaticMessagesUrl(
                BaseHttpRequest.getAcceptLanguage(context)));
    }

    @Override
    public TickeosPostRequest<Messages> createFallbackRequest() {
        // Unlike the manifest and product static requests, the fallback type here is parameterized
        // with Messages, and a new MessagesRequest is built on each call.
        return new MessagesRequest(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        // Parsed with the same shared Gson and target type as the fallback, so both paths give the
        // caller one result type.
        return GsonProvider.getGson().fromJson(response.getBody(), Messages.class);
    }

    @Override
    @NonNull
    public String getEndpointName() {
        // A fixed name that tells this endpoint apart from the other static requests.
        return "TICKeosStaticMessagesRequest";
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }
}

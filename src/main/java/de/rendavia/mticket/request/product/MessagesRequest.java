/*
 * Fetches the messages by POST to the active backend's messages URL without authentication and
 * maps the reply body onto Messages with the shared Gson; StaticMessagesRequest uses it as its
 * fallback.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.manifest.Messages;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the {@link Messages} from the server.
 */
public class MessagesRequest extends TickeosPostRequest {

    public MessagesRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getMessagesUrl());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), Messages.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }
}

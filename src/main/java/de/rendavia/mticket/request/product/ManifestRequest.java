/*
 * Fetches the manifest by POST to the active backend's manifest URL and parses the reply into a
 * Manifest. Whether authentication is needed is worked out from backend and session state each
 * time it is asked.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import com.google.gson.GsonBuilder;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.manifest.Manifest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 * This class is responsible to get the {@link Manifest} from the server.
 */
public class ManifestRequest extends TickeosPostRequest {

    public ManifestRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getManifestUrl());
    }

    @Override
    public boolean requiresAuthentication() {
        // All four must hold: a backend with secure sessions, an authenticated session, stored
        // credentials and a need for dynamic content; evaluation stops at the first false one.
        return BackendRegistry.getActiveBackend().isSecureSessionEnabled()
                && SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext())
                && SessionManager.isDynamicContentRequired(getContext());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        // A fresh Gson with the yyyy-MM-dd date pattern is built for each parse, so that pattern
        // never touches the shared instance.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create()
                .fromJson(response.getBody(), Manifest.class);
    }
}

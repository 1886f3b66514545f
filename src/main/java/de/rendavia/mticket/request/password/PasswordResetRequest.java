/*
 * Requests a password reset by posting {"username": ...} to the reset URL without authentication
 * and parses the reply into a PasswordMessage.
 */
package de.rendavia.mticket.request.password;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.password.PasswordMessage;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Requests the reset of a password
 *
 */
public class PasswordResetRequest extends TickeosPostRequest {

    public PasswordResetRequest(Context context, String username) {
        // The helper is static because it runs as an argument to super, before the instance
        // exists.
        super(context, BackendRegistry.getActiveBackend().getPasswordResetUrl(), buildUsernameJson(username));
    }

    /**
     * JsonObject escapes the value, so a quote in the name becomes \", and a null username yields
     * {"username":null}.
     */
    private static String buildUsernameJson(String username) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("username", username);
        return requestJson.toString();
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), PasswordMessage.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

}

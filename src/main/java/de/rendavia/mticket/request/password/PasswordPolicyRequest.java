/*
 * Fetches the password policy by posting an empty JSON object to the active backend's URL with
 * authentication, then parses the reply into a PasswordLayout.
 */
package de.rendavia.mticket.request.password;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.password.PasswordLayout;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class PasswordPolicyRequest extends TickeosPostRequest {

    public PasswordPolicyRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getPasswordPolicyUrl(), "{}");
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        // A null or empty body makes this return null, not a layout.
        return GsonProvider.getGson().fromJson(response.getBody(), PasswordLayout.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

}

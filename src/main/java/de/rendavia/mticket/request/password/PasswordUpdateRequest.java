/*
 * Posts a JSON object built by the caller to the password update URL with authentication and
 * parses the reply into a PasswordResult.
 */
package de.rendavia.mticket.request.password;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.password.PasswordResult;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class PasswordUpdateRequest extends TickeosPostRequest {

    public PasswordUpdateRequest(Context context, JsonObject requestJson) {
        // The JSON is fixed as a string at construction, so later edits are not sent, and a null
        // requestJson throws here.
        super(context, BackendRegistry.getActiveBackend().getPasswordUpdateUrl(), requestJson.toString());
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), PasswordResult.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

}

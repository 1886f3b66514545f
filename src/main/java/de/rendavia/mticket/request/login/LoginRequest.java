/*
 * Posts login data, serialized with the shared Gson, without authentication and parses the reply
 * into a LoginResponse. createLogin takes the URL from the active backend, while the public
 * constructor accepts any URL.
 */
package de.rendavia.mticket.request.login;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

import java.net.URL;

public class LoginRequest extends TickeosPostRequest {


    public LoginRequest(Context context, URL requestUrl, de.rendavia.mticket.model.login.LoginRequest loginRequest) {
        super(context, requestUrl, GsonProvider.getGson().toJson(loginRequest));
        // Called in the constructor, so every instance carries the device identifier, however it
        // was created.
        addDeviceIdentifier();
    }

    public static LoginRequest createLogin(Context context, de.rendavia.mticket.model.login.LoginRequest loginRequest) {
        URL requestUrl = BackendRegistry.getActiveBackend().getLoginUrl();
        return new LoginRequest(context, requestUrl, loginRequest);
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), LoginResponse.class);
    }

}

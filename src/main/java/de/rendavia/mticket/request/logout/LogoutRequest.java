/*
 * Posts to the logout URL with authentication and produces no parsed result: parseResponse always
 * returns null. loginWithPassword always returns false here instead of performing a password
 * login.
 */
package de.rendavia.mticket.request.logout;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class LogoutRequest extends TickeosPostRequest {


    public LogoutRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getLogoutUrl());
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return null;
    }

    @Override
    public boolean loginWithPassword(String password, String confirmationId) {
        return false;
    }
}

/*
 * Posts the JSON form of an EmailUser to the active backend's email URL without authentication.
 * parseResponse always returns null, so no result object is built from the reply body.
 */
package de.rendavia.mticket.request.email;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.email.EmailUser;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class EmailRequest extends TickeosPostRequest {

    public EmailRequest(Context context, EmailUser user) {
        super(context, BackendRegistry.getActiveBackend().getEmailUrl(), user.toJson());
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return null;
    }

}

/*
 * Sends a JSON object built by the caller to the customer update URL and parses the reply into a
 * CustomerDataResponse. Whether authentication is used is not fixed: it follows
 * SessionManager.isAuthenticated at the moment it is asked.
 */
package de.rendavia.mticket.request.customer;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.customer.CustomerDataResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 *
 * Requests the update of an existing customer
 *
 */
public class CustomerUpdateRequest extends TickeosPostRequest {

    /**
     * The JSON becomes a string here, so later changes to requestJson are not sent, and a null
     * requestJson throws.
     */
    public CustomerUpdateRequest(Context context, JsonObject requestJson) {
        super(context, BackendRegistry.getActiveBackend().getCustomerUpdateUrl(), requestJson.toString());
    }

    @Override
    public boolean requiresAuthentication() {
        return SessionManager.isAuthenticated(getContext());
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), CustomerDataResponse.class);
    }
}

/*
 * Posts an empty JSON object to the active backend's customer profile URL, always with
 * authentication, and maps the JSON reply to a CustomerLayout.
 */
package de.rendavia.mticket.request.customer;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.customer.CustomerLayout;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Requests information about the customer.
 *
 */
public class CustomerProfileRequest extends TickeosPostRequest {

    public CustomerProfileRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getCustomerProfileUrl(), "{}");
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        // A null or empty body makes Gson return null here, not an empty layout.
        return GsonProvider.getGson().fromJson(response.getBody(), CustomerLayout.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}

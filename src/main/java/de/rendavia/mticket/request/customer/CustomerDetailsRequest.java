/*
 * Posts an empty JSON object to the customer details URL and parses the reply into an
 * AuthenticatedLayout. Authentication is used only while a session is valid, and parseResponse
 * tags the result with that choice.
 */
package de.rendavia.mticket.request.customer;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.customer.AuthenticatedLayout;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 * Requests the customer's details, authenticated if a valid session exists
 *
 */
public class CustomerDetailsRequest extends TickeosPostRequest {

    /**
     * Set by requiresAuthentication and read by parseResponse, so it reflects the most recent
     * check and stays false if none ran.
     */
    private boolean mAuthenticated;

    public CustomerDetailsRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getCustomerDetailsUrl(), "{}");
    }

    @Override
    public boolean requiresAuthentication() {
        // Checked again on every call, so a session that expires between calls changes the stored
        // flag.
        mAuthenticated = SessionManager.isSessionValid(getContext());
        return mAuthenticated;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        AuthenticatedLayout authResponse = GsonProvider.getGson().fromJson(response.getBody(), AuthenticatedLayout.class);
        authResponse.setUsedAuthentication(mAuthenticated);

        return authResponse;
    }
}

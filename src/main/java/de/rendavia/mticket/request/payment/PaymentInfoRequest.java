/*
 * Fetches the list of available payment methods: the constructor posts to the active backend's
 * payment-info URL with no body argument, and parseResponse maps the reply body onto a
 * PaymentMethodList with the shared Gson instance.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.payment.PaymentMethodList;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the list of payment methods from the server.
 */

public class PaymentInfoRequest extends TickeosPostRequest {

    public PaymentInfoRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getPaymentInfoUrl());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), PaymentMethodList.class);
    }

    @Override
    public boolean requiresAuthentication() {
        // The call always requires an authenticated session, whatever the backend or session
        // state.
        return true;
    }
}

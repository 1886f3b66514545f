/*
 * Sends a payment query and reads back a payment method id: the constructor serializes the
 * PaymentQuery with its own toJson as the body for the active backend's payment-method-id URL, and
 * parseResponse maps the reply onto PaymentMethodIdResponse with the shared Gson.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.payment.PaymentMethodIdResponse;
import de.rendavia.mticket.model.payment.PaymentQuery;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class sends a payment query to the server. It returns a {@link
 * PaymentMethodIdResponse} object.
 */

public class PaymentMethodRequest extends TickeosPostRequest {

    public PaymentMethodRequest(final Context context, final PaymentQuery query) {
        // The URL is looked up once, when the request is built, so the backend active at that
        // moment decides the target.
        super(context, BackendRegistry.getActiveBackend().getPaymentMethodIdUrl(),
                query.toJson());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), PaymentMethodIdResponse.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}

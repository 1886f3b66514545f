/*
 * Sends a payment request to the active backend's payment URL, using the done URL from the
 * redirect info as the body, and reads the reply into a PaymentMethodResponse with the shared
 * Gson.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.payment.PaymentMethodResponse;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class sends a payment request to the server. It returns a {@link
 * PaymentMethodResponse} object.
 */

public class PaymentRequest extends TickeosPostRequest {

    public PaymentRequest(final Context context, final PaymentRedirectInfo paymentRedirectInfo) {
        // The body is the plain string form of the done URL, not a JSON object built with Gson as
        // in other requests, so the server receives it verbatim.
        super(context, BackendRegistry.getActiveBackend().getPaymentUrl(),
                paymentRedirectInfo.getDoneUrl().toString());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(),
                PaymentMethodResponse.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}

package de.rendavia.mticket.request.payment;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.PaymentSelection;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * This class is responsible to get the matching payment method to a selection.It returns a {@link
 * PaymentSelection} object.
 */

public class PaymentReceiptRequest extends TickeosPostRequest {

    /**
     * Kept so the parsed selection can carry the method the caller chose.
     */
    private PaymentMethod payment;

    /**
     * Creates an instance of PaymentReceiptRequest.java
     *
     * @param context This is a references to the application.
     * @param payment Selected payment method.
     */
    public PaymentReceiptRequest(final Context context, final PaymentMethod payment) {
        // The body is built before the field is set, which is why buildBody is static and takes
        // the method as an argument.
        super(context, BackendRegistry.getActiveBackend().getPaymentReceiptUrl(),
                PaymentReceiptRequest.buildBody(payment));
        this.payment = payment;
    }

    /**
     * Body builder
     *
     * @param method Selected payment method
     * @return Json formated string of the selected payment method's id
     */
    private static String buildBody(final PaymentMethod method) {
        final JsonObject body = new JsonObject();
        // Only the id is sent; the other fields of the method stay on the client.
        body.addProperty("id", method.getId());
        return body.toString();
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        final PaymentSelection selection = GsonProvider.getGson().fromJson(
                response.getBody(), PaymentSelection.class);

        // Gson yields null for an empty body; the guard keeps that case from throwing and returns
        // null instead.
        if (selection != null) {
            // The reply does not carry the full method, so the selected one is attached here.
            selection.setMethod(payment);
        }
        return selection;
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}

/*
 * Fills a caller-supplied parameter map in place with values that a payment method's layout asks
 * for: done and cancel redirect URIs, a risk pairing id, Google Pay payment data, and a redirect
 * URI for one method id. Each value is added only when the matching component name is found in the
 * layout blocks. A null activity throws, and a null payment method leaves the map untouched.
 */
package de.rendavia.mticket.buyticket.payment;

import com.paypal.android.lib.riskcomponent.RiskComponent;

import com.google.gson.JsonElement;
import de.rendavia.mticket.BrowserCallbackManager.RedirectUris;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.magnes.RiskPayloadSender;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.modelutils.ProductFilter;

import java.util.Map;

public class PaymentParameterUtils {
    public static void addPaymentParameters(TickeosActivity tickeosActivity, PaymentMethod paymentMethod, Map<String, String> map) {
        if (tickeosActivity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (paymentMethod == null) {
            return;
        }
        // set done and cancel url if needed
        FormField doneUrlField = ProductFilter.findComponent(paymentMethod.getLayoutBlocks(), "done_url");
        FormField cancelUrlField = ProductFilter.findComponent(paymentMethod.getLayoutBlocks(), "cancel_url");
        // One generated pair serves both fields, so done and cancel URIs come from the same
        // generateUriPair call.
        if (doneUrlField != null || cancelUrlField != null) {
            // generate Uri pair (done,cancel)
            RedirectUris urls = tickeosActivity.generateUriPair();
            if (doneUrlField != null) {
                // add done url
                map.put("done_url", urls.getDoneUri().toString());
            }
            if (cancelUrlField != null) {
                // add cancel url
                map.put("cancel_url", urls.getCancelUri().toString());
            }
        }
        // magnes guid
        if (ProductFilter.findComponent(paymentMethod.getLayoutBlocks(), "magnes_guid") != null) {
            // The risk payload is sent before the pairing id is read into the map.
            RiskPayloadSender.sendRiskPayload(tickeosActivity, null);
            map.put("magnes_guid", RiskComponent.getInstance().getPairingID());
        }
        // google pay (google_pay_payment_data)
        if (ProductFilter.findComponent(paymentMethod.getLayoutBlocks(), "google_pay_payment_data") != null) {
            JsonElement paymentData = GooglePayAccessor.getInstance(tickeosActivity).getPaymentData();
            // Payment data is added only when present and not JSON null, serialized to a JSON
            // string.
            if (paymentData != null && !paymentData.isJsonNull()) {
                map.put("google_pay_payment_data", GsonProvider.getGson().toJson(paymentData));
            }
        }
        // add mobile pay redirect uri parameter
        if ("mobile_pay_mobile_pay".equals(paymentMethod.getId())) {
            RedirectUris urls = tickeosActivity.generateUriPair();
            map.put("redirectUri", urls.getDoneUri().toString());
        }
    }
}

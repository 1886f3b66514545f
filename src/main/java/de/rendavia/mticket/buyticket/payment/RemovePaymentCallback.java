/*
 * Callback for the delete request started by removePayment. On success it shows the removed dialog
 * for the returned selection. outer.super ties this task to the fragment, so its completion clears
 * that fragment's current request.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.PaymentMethodSelection;
import de.rendavia.mticket.request.ErrorListener;

class RemovePaymentCallback extends BasePaymentFragment.CancelAwareRequest<PaymentMethodSelection> {

    private final BasePaymentFragment outer;


    public RemovePaymentCallback(BasePaymentFragment outer, ErrorListener errorListener) {
        outer.super(errorListener);
        this.outer = outer;
    }

    @Override
    public void onSuccess(PaymentMethodSelection response) {
        outer.showRemovedDialog(response);
    }
}

/*
 * Callback for the request started by setDefaultPayment. On success it shows the default dialog
 * for the returned selection. outer.super ties this task to the fragment, so completion clears its
 * current request.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.PaymentSelection;
import de.rendavia.mticket.request.ErrorListener;

class SetDefaultCallback extends BasePaymentFragment.CancelAwareRequest<PaymentSelection> {

    private final BasePaymentFragment outer;


    public SetDefaultCallback(BasePaymentFragment outer, ErrorListener errorListener) {
        outer.super(errorListener);
        this.outer = outer;
    }


    @Override
    public void onSuccess(PaymentSelection response) {
        outer.showDefaultDialog(response);
    }

}

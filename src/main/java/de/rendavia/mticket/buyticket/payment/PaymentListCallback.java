/*
 * Callback for the request started by BasePaymentFragment.submitPayment. On success it passes the
 * server's payment method response, with the redirect info given at construction, to
 * handlePaymentList. That method either opens the payment link or shows the payment-added dialog.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.PaymentMethodResponse;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.request.ErrorListener;

class PaymentListCallback extends BasePaymentFragment.CancelAwareRequest<PaymentMethodResponse> {

    private final BasePaymentFragment outer;
    private final PaymentRedirectInfo redirectInfo;


    public PaymentListCallback(BasePaymentFragment outer, ErrorListener errorListener, PaymentRedirectInfo redirectInfo) {
        // CancelAwareRequest is an inner class, so outer.super binds this task to that fragment;
        // its onTaskDone then clears that fragment's current request.
        outer.super(errorListener);
        this.outer = outer;
        this.redirectInfo = redirectInfo;
    }

    @Override
    public void onSuccess(PaymentMethodResponse response) {
        outer.handlePaymentList(redirectInfo, response);
    }

}

/*
 * Callback for adding a payment that keeps the submitted PaymentAddRequest and hands it, with the
 * result, to handlePaymentResult on the owning fragment, so each result is paired with what was
 * sent.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.PaymentAddRequest;
import de.rendavia.mticket.model.payment.PaymentAddResult;
import de.rendavia.mticket.request.RequestListener;

public class SubmitPaymentCallback
        extends BasePaymentFragment.PaymentRequest<PaymentAddResult> {

    private final BasePaymentFragment fragment;
    private final PaymentAddRequest request;

    public SubmitPaymentCallback(BasePaymentFragment fragment, RequestListener listener,
                                 PaymentAddRequest request) {
        // The qualified super call makes the given fragment the enclosing instance of the inner
        // PaymentRequest class.
        fragment.super(listener);
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResult(PaymentAddResult result) {
        this.fragment.handlePaymentResult(this.request, result);
    }
}

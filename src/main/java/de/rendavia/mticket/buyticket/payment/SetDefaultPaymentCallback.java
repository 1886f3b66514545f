/*
 * Callback for a default-payment request that passes the resulting DefaultPaymentChange back to
 * the fragment it was built for. PaymentRequest is an inner class of BasePaymentFragment, so
 * fragment.super makes the given fragment its enclosing instance.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.DefaultPaymentChange;
import de.rendavia.mticket.request.RequestListener;

public class SetDefaultPaymentCallback
        extends BasePaymentFragment.PaymentRequest<DefaultPaymentChange> {

    private final BasePaymentFragment fragment;

    public SetDefaultPaymentCallback(BasePaymentFragment fragment,
            RequestListener listener) {
        fragment.super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onResult(DefaultPaymentChange result) {
        this.fragment.onDefaultPaymentSet(result);
    }
}

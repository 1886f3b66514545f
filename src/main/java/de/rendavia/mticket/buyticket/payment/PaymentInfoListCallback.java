/*
 * Delivers a loaded payment-method list to its PaymentListFragment, which regroups and redraws it.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.model.payment.PaymentMethodsHolder;
import de.rendavia.mticket.request.ErrorListener;

/**
 * Callback for the current list of payment methods
 */
class PaymentInfoListCallback extends BasePaymentFragment.CancelAwareRequest<PaymentMethodsHolder> {
    private final PaymentListFragment fragment;

    public PaymentInfoListCallback(final PaymentListFragment fragment,
                               final ErrorListener errorListener) {
        // Qualified super call: the inherited request is an inner class of the fragment, so the
        // given fragment becomes its enclosing instance.
        fragment.super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final PaymentMethodsHolder result) {
        fragment.onPaymentMethodsLoaded(result);
    }
}

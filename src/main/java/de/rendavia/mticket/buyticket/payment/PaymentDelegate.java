package de.rendavia.mticket.buyticket.payment;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.payment.PaymentMethod;

/**
 * Delegates calls to the payment store.
 */
public class PaymentDelegate {
    private PaymentStore target;

    public PaymentDelegate(PaymentStore target) {
        this.target = target;
    }

    /**
     * Assumes the store is a PaymentStoreImpl; any other implementation throws ClassCastException.
     */
    public void updatePayment(@NonNull PaymentMethod payment) {
        ((PaymentStoreImpl) target).setDefaultPayment(payment.getId());
    }

    public String getToken() {
        return ((PaymentStoreImpl) target).getDefaultPayment();
    }

    public void refresh() {
        ((PaymentStoreImpl) target).clearDefaultPayment();
    }
}

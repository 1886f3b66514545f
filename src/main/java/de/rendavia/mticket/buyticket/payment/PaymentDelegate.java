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
     * Assumes the store is a DefaultPaymentStore; any other implementation throws ClassCastException.
     */
    public void updatePayment(@NonNull PaymentMethod payment) {
        ((DefaultPaymentStore) target).setDefaultPayment(payment.getId());
    }

    public String getToken() {
        return ((DefaultPaymentStore) target).getDefaultPayment();
    }

    public void refresh() {
        ((DefaultPaymentStore) target).clearDefaultPayment();
    }
}

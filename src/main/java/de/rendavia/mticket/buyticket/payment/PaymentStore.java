/*
 * Interface with no methods, implemented by DefaultPaymentStore.
 */
package de.rendavia.mticket.buyticket.payment;

public interface PaymentStore {}

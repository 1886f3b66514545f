/*
 * Payment app entry holding MobilePay init parameters; no getter or setter reaches them here.
 */
package de.rendavia.mticket.model.payment.app;

public class MobilePayApp extends PaymentApp {
    private MobilePayInitParameters parameters;
}

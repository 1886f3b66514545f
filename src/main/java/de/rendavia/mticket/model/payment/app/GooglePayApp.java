/*
 * Payment app entry that exposes Google Pay init parameters; nothing here assigns them.
 */
package de.rendavia.mticket.model.payment.app;

public class GooglePayApp extends PaymentApp {
    private GooglePayInitParameters parameters;

    public GooglePayInitParameters getParameters() {
        return parameters;
    }
}

/*
 * Plain payment app record with a package name and an id, of which only the id is readable.
 */
package de.rendavia.mticket.model.payment.app;

public class PaymentApp {
    private String package_name;
    private String id;

    public String getId() {
        return id;
    }
}

package de.rendavia.mticket.model.customer;

import com.google.gson.JsonObject;

/**
 * The personal data of the signed-in customer, as the backend's customer endpoint returns it
 * ({"customer": {field: value, ...}}) or as a purchase reports it back.
 */
public class CustomerData {

    private JsonObject customer;

    public CustomerData(JsonObject customer) {
        this.customer = customer;
    }

    public JsonObject getCustomer() {
        return customer;
    }

    /** The customer's fields as JSON text, "{}" when there are none. */
    public String toJson() {
        return customer != null ? customer.toString() : "{}";
    }
}

package app.talnolor;

/**
 * Receives the customer data of the ticket shop as JSON, or an error.
 */
public interface CustomerDataListener {

    void onCustomerData(String customerData);

    void onError();
}

package app.talnolor;

/**
 * Receives the customer data of the ticket shop as JSON, or the failure to get it.
 */
public interface CustomerDataListener {
    void onCustomerData(String customerData);

    void onError();
}

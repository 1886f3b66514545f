/*
 * Turns the library's customer-data request result into CustomerDataListener calls: data arrives
 * as JSON, and every other outcome arrives as onError.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;

import app.talnolor.CustomerDataListener;

final class CustomerDataCallbackAdapter implements CustomerDataRequestCallback {

    private final CustomerDataListener listener;

    CustomerDataCallbackAdapter(CustomerDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(CustomerData responseData) {
        // A success without data counts as an error, so each library callback leads to exactly one
        // of the two listener calls.
        if (responseData != null) {
            listener.onCustomerData(responseData.toJson());
        } else {
            listener.onError();
        }
    }

    @Override
    public void onError(HttpResponseStatus responseStatus) {
        listener.onError();
    }

}

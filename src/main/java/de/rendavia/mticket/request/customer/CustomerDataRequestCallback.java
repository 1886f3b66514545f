/*
 * Receives either the parsed CustomerData on success or the HTTP status on failure.
 */
package de.rendavia.mticket.request.customer;

import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponseStatus;

public interface CustomerDataRequestCallback {
    void onSuccess(CustomerData customerData);

    void onError(HttpResponseStatus httpResponseStatus);

}

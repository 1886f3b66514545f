/*
 * Builds an authenticated GET request for the active backend's customer data URL and turns the
 * JSON body into a CustomerData object with the shared Gson instance. The URL is looked up once,
 * in the constructor, so it comes from whichever backend is active at that moment.
 */
package de.rendavia.mticket.request.customer;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.SecureRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class CustomerDataRequest extends SecureRequest {

    public CustomerDataRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getCustomerDataUrl());
    }

    @Override
    public void configureConnection(HttpURLConnection urlConnection) {
        // If the method cannot be set, the ProtocolException is only logged and not rethrown, so
        // the request still goes ahead.
        try {
            urlConnection.setRequestMethod(HttpMethod.GET.value);
        } catch (ProtocolException e) {
            LogCat.e("CustomerDataRequest", e.getMessage());
        }
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), CustomerData.class);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

}

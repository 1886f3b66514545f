/*
 * POSTs caller-signed string data without authentication and returns the raw response body as the
 * result; the caller chooses whether redirects are followed.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import java.net.URL;

public class StringRequest<T> extends PostHttpRequest {
    public StringRequest(Context context, URL url, String data, String signature, boolean followRedirects) {
        super(context, url, data, signature);
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void prepareAuthentication() {

    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return response.getBody();
    }
}

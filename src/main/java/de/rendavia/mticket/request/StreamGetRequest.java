/*
 * Performs a GET that needs no authentication and whose body the subclass consumes as a stream
 * instead of a buffered string. readResponse records only the status and headers and leaves the
 * body unread on the connection. parseResponse reads that body afterward, so the two must run in
 * that order on the same connection.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.network.HttpHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class StreamGetRequest<Result> extends GetHttpRequest<Result> {

    public StreamGetRequest(Context context, URL url) {
        super(context, url);
    }

    @Override
    public BaseHttpResponse readResponse(HttpURLConnection connection) throws IOException {
        BaseHttpResponse serverResponse = null;

        HttpResponseStatus httpResponseStatus = new HttpResponseStatus();
        httpResponseStatus.setStatusCode(connection.getResponseCode());
        httpResponseStatus.setStatusCodeMessage(connection.getResponseMessage());
        HttpHeaders httpHeaderProperties = new HttpHeaders(connection.getHeaderFields());

        // A 401 is only logged. The response is still returned, and parseResponse yields null for
        // it.
        if (httpResponseStatus.getStatusCode() == 401) {
            logAuthenticationFailure();
        }

        // the body is read later from the connection in parseResponse
        serverResponse = new BaseHttpResponse(httpResponseStatus, httpHeaderProperties, null);

        return serverResponse;
    }

    @Override
    public Result parseResponse(BaseHttpResponse response) {
        Result result = null;
        try {
            // Only a 200 body is parsed; every other status gives null. An IOException is stored
            // on the status and null is returned instead of an exception.
            if (response.getStatus().getStatusCode() == HttpURLConnection.HTTP_OK) {
                result = parseStream(connection.getInputStream());
            }
        } catch (IOException e) {
            LogCat.stackTrace("BaseHttpRequest", e);
            response.getStatus().setException(e);
        }

        return result;
    }

    public abstract Result parseStream(InputStream inputStream);

    @Override
    public boolean requiresAuthentication() {
        return false;
    }
}

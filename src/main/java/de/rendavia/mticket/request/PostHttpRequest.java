/*
 * Sends POST requests whose body, given to the constructor or to setBody, is stored for
 * BaseHttpRequest.execute to write; only a 200 reply passes validation.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class PostHttpRequest<T> extends BaseHttpRequest<T> {
    public PostHttpRequest(Context context, URL url) {
        super(context, url);
    }

    public PostHttpRequest(Context context, URL url, String body, String contentType) {
        super(context, url);
        this.setBody(body, contentType);
    }

    /**
     * Must run before execute, since request headers cannot change once connected, and body must
     * not be null. Content-Length counts bytes, not characters: "ä" gives 2 under Android's
     * default UTF-8.
     */
    public void setBody(String body, String contentType) {
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
        this.requestBody = body;
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        try {
            connection.setRequestMethod("POST");
            // Enables getOutputStream, which execute uses to write the body.
            connection.setDoOutput(true);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onResponseReceived(BaseHttpResponse response) throws SimpleException {
    }

    @Override
    public void validateResponse(BaseHttpResponse response) throws HttpStatusException {
        if (response.getStatus().getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new HttpStatusException(response);
        }
    }
}

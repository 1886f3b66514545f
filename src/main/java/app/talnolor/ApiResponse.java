/*
 * Pairs a possibly null parsed body with the HTTP response it came from; the constructor rejects a
 * null response.
 */
package app.talnolor;

import de.rendavia.mticket.request.BaseHttpResponse;

/**
 * @see #response
 */
public final class ApiResponse<T> {

    public final BaseHttpResponse response;
    public final T body;


    public ApiResponse(T body, BaseHttpResponse response) {
        if (response == null) {
            throw new NullPointerException("response == null");
        }

        this.response = response;
        this.body = body;
    }

}

package de.rendavia.mticket.exception;

import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Thrown with the status of a failed HTTP response.
 *
 */
public class HttpStatusException extends Exception {

    private BaseHttpResponse response = null;

    /**
     * HttpStatusException creates a new HttpStatusException with a meaningful
     * message.
     *
     * @param httpResponse The response that is wrong.
     */
    public HttpStatusException(BaseHttpResponse httpResponse) {
        // Message is "code - text", for example "404 - Not Found"; a null response throws
        // NullPointerException here.
        super(httpResponse.getStatus().getStatusCode() + " - " +
              httpResponse.getStatus().getStatusCodeMessage());
        this.response = httpResponse;
    }

    /**
     * getResponse returns the response object.
     *
     * @return Response object
     */
    public BaseHttpResponse getResponse() {
        return response;
    }

    /**
     * getStatus returns the HTTP status object.
     *
     * @return HttpResponseStatus object
     */
    public HttpResponseStatus getStatus() {
        // Never null when built through the constructor, which already dereferences the response.
        return response.getStatus();
    }

}

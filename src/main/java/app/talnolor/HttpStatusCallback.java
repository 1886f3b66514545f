package app.talnolor;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Receives the status of a request.
 */
public interface HttpStatusCallback {

    /**
     * @param status {@link HttpResponseStatus} of the request
     */
    void onStatus(HttpResponseStatus status);
}

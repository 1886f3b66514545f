/*
 * Receives the status of a failed request, as HttpRequestTask reports it.
 */
package de.rendavia.mticket.request;

public interface ErrorListener {
    void onError(HttpResponseStatus status);
}

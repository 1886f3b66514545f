/*
 * Receives the outcome of a storage delete: a status code or an error status.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

public interface DeleteStorageCallback {

    void onDeleted(int statusCode);

    void onError(HttpResponseStatus httpResponseStatus);

}

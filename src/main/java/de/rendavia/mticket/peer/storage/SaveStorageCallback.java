/*
 * Reports the result of a save: success, or rejection with the rejected payload of type T, an HTTP
 * status and a message.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

public interface SaveStorageCallback<T> {

    void onSaved();

    void onRejected(T response, HttpResponseStatus status, String message);

}

/*
 * Callback receiving either the loaded data or an HTTP error status.
 */
package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.request.HttpResponseStatus;

public interface ResponseCallback<T> {
    void onSuccess(T data);
    void onError(HttpResponseStatus error);
}

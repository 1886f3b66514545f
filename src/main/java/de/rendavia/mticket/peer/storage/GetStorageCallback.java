/*
 * Hands a loaded result of type T to the caller once loading finishes.
 */
package de.rendavia.mticket.peer.storage;

public interface GetStorageCallback<T> {

    void onLoaded(T response);

}

/*
 * Maps the library's storage-delete result onto the app's DeleteResultListener.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

import app.talnolor.DeleteResultListener;

class StorageDeleteCallbackAdapter implements DeleteStorageCallback {
    private final DeleteResultListener callback;

    StorageDeleteCallbackAdapter(DeleteResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDeleted(int count) {
        callback.onSuccess();
    }

    @Override
    public void onError(HttpResponseStatus status) {
        callback.onError();
    }
}

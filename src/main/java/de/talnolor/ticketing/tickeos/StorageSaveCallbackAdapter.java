/*
 * Maps the library's storage-save result onto the app's SaveResultListener.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

import app.talnolor.SaveResultListener;

class StorageSaveCallbackAdapter implements SaveStorageCallback {
    private final SaveResultListener callback;

    StorageSaveCallbackAdapter(SaveResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSaved() {
        callback.onSuccess();
    }

    @Override
    public void onRejected(Object item, HttpResponseStatus status, String message) {
        callback.onError();
    }
}

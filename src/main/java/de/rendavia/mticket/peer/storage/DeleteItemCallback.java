/*
 * Chains a remote delete behind a delete step. When onDeleted is called, it sends an HTTP delete
 * for this item's key in the named storage. Once that request succeeds, it forwards the original
 * status code to the wrapped callback. Errors from the first step or from the HTTP request both go
 * to the wrapped callback's onError.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageDeleteRequest;

class DeleteItemCallback implements DeleteStorageCallback {

    public final Context context;
    public final String storageName;
    public final StorageItem item;
    public final DeleteStorageCallback callback;

    public DeleteItemCallback(StorageRepository repository, Context context, String storageName, StorageItem item, DeleteStorageCallback callback) {
        this.context = context;
        this.storageName = storageName;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onDeleted(int statusCode) {
        StorageDeleteRequest request = new StorageDeleteRequest(this.context, this.storageName, this.item.getKey());
        // Any HTTP failure is passed straight to the wrapped callback's onError.
        HttpRequestTask httpRequestTask = new HttpRequestTask((ErrorListener) callback::onError) {
            @Override
            public void onSuccess(Object data) {
                StorageResponse response = (StorageResponse) data;
                // Forwards the status code received in onDeleted, not one from the HTTP response.
                DeleteItemCallback.this.callback.onDeleted(statusCode);
            }
        };
        httpRequestTask.execute(request);
    }

    @Override
    public void onError(HttpResponseStatus httpResponseStatus) {
        callback.onError(httpResponseStatus);
    }

}

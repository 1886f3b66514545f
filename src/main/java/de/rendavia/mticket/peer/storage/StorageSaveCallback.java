/*
 * Saves a whole storage to the server. On onSaved it sends one PUT with all the storage's items,
 * then reports success to the wrapped callback. On an HTTP error it logs the status code and
 * rejects with the storage's item list, the status and the exception message. A rejection received
 * through onRejected is forwarded with its payload cast to List.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StoragePutRequest;
import de.rendavia.mticket.request.storage.StoragePutRequestBody;

import java.util.List;

class StorageSaveCallback implements SaveStorageCallback {

    public final Storage storage;
    public final Context context;
    public final SaveStorageCallback callback;

    public StorageSaveCallback(StorageRepository repository, Storage storage, Context context, SaveStorageCallback callback) {
        this.storage = storage;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onRejected(Object response, HttpResponseStatus status, String message) {
        // The response must be a List; any other type fails the cast with a ClassCastException.
        this.callback.onRejected((List) response, status, message);
    }

    @Override
    public void onSaved() {
        StoragePutRequestBody requestBody = new StoragePutRequestBody(storage);
        StoragePutRequest request = new StoragePutRequest(context, requestBody);
        // Errors go to reportPutError, which rejects with the full item list so the caller can see
        // what was not saved.
        HttpRequestTask httpRequestTask = new HttpRequestTask((ErrorListener) (status -> reportPutError(callback, storage, status))) {
            @Override
            public void onSuccess(Object data) {
                StorageResponse response = (StorageResponse) data;
                // The response body is not read; a successful PUT alone counts as saved.
                StorageSaveCallback.this.callback.onSaved();
            }
        };
        httpRequestTask.execute(request);
    }

    /**
     * Static so the error path uses only its arguments and not the callback's fields.
     */
    private static void reportPutError(SaveStorageCallback callback, Storage storage, HttpResponseStatus status) {
        LogCat.e("StorageRepository", "Storage PUT Request in save storage: " + status.getStatusCode());
        callback.onRejected(storage.getStorageItems(), status, status.getExceptionMessage());
    }

}

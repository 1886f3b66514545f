/*
 * Saves one storage item to the server and handles a missing storage. onSaved sends a PUT of the
 * item's key and value to the item's path in the named storage, then reports success to the
 * wrapped callback. If the server answers 404, it wraps the item in a new one-item Storage and
 * runs StorageRepository.SaveStorageTask with a StorageSaveCallback, whose onSaved sends a PUT for
 * the whole storage. An adapter callback maps that list-level result back to the item level. Any
 * other error status rejects the item with a null message.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageItemPutRequestBody;
import de.rendavia.mticket.request.storage.StoragePutRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class StorageItemSaveCallback implements SaveStorageCallback {

    public final StorageRepository repository;
    public final StorageItem item;
    public final Context context;
    public final String storageName;
    public final SaveStorageCallback callback;

    public StorageItemSaveCallback(StorageRepository repository, StorageItem item, Context context, String storageName, SaveStorageCallback callback) {
        this.repository = repository;
        this.item = item;
        this.context = context;
        this.storageName = storageName;
        this.callback = callback;
    }

    @Override
    public void onRejected(Object response, HttpResponseStatus status, String message) {
        // The response must be a StorageItem; any other type fails the cast with a
        // ClassCastException.
        this.callback.onRejected((StorageItem) response, status, message);
    }

    @Override
    public void onSaved() {
        StorageItemPutRequestBody requestBody = new StorageItemPutRequestBody(item.getKey(), item.getValue());
        StoragePutRequest request = new StoragePutRequest(context, requestBody, storageName, item.getKey());
        // Every error status is logged before the code branches on the status code.
        HttpRequestTask httpRequestTask = new HttpRequestTask((ErrorListener) (status -> {
            LogCat.e("StorageRepository", "Storage PUT Request in save storage item: " + status.getStatusCode());

            if (status.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                // The item's storage does not exist yet, so save the whole storage instead
                List<StorageItem> items = new ArrayList<>();
                items.add(this.item);

                // The new storage holds only this item, so the fallback creates the storage with
                // just this one entry.
                Storage storage = new Storage(storageName, items);

                // Turns the list-level result of the storage save into item-level calls on the
                // original callback.
                SaveStorageCallback<List<StorageItem>> storageCallback = new SaveStorageCallback<List<StorageItem>>() {
                    @Override
                    public void onSaved() {
                        StorageItemSaveCallback.this.callback.onSaved();
                    }

                    @Override
                    public void onRejected(List<StorageItem> response, HttpResponseStatus status, String message) {
                        // Rejects with this item instead of the item list it receives, so callers
                        // always get the item they tried to save.
                        StorageItemSaveCallback.this.callback.onRejected(StorageItemSaveCallback.this.item, status, message);
                    }
                };
                StorageSaveCallback storageSaveCallback = new StorageSaveCallback(repository, storage, context, storageCallback);
                // storageSaveCallback's onSaved sends the whole-storage PUT; its success or
                // rejection reaches the adapter above.
                new StorageRepository.SaveStorageTask(storage, storageSaveCallback, context).execute();

            } else {
                // Errors other than 404 are not retried; the item is rejected with the status and
                // no message.
                this.callback.onRejected(item, status, null);
            }
        })) {
            @Override
            public void onSuccess(Object data) {
                StorageResponse response = (StorageResponse) data;
                // The response body is not read; a successful PUT alone counts as saved.
                StorageItemSaveCallback.this.callback.onSaved();
            }
        };
        httpRequestTask.execute(request);
    }
}

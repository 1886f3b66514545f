/*
 * Reloads storages after a successful save. On onSaved it starts
 * StorageRepository.LoadStoragesTask, and the loaded list is passed with the repository to
 * StorageRepository.putStorages. A rejection is only logged, with no retry or reload.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.HashMap;
import java.util.List;

class RepositoryLoadCallback implements SaveStorageCallback {

    public final StorageRepository repository;

    public final Context context;

    public RepositoryLoadCallback(StorageRepository repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    @Override
    public void onRejected(Object response, HttpResponseStatus status, String message) {
        HashMap storageItems1 = (HashMap) response;
        // Nothing is reloaded on rejection; the repository keeps its current contents.
        LogCat.e("StorageRepository", "Storage is most likely up to date.");
    }

    @Override
    public void onSaved() {
        Context context = this.context;
        // The lambda captures the local context, so the reload uses the same Context that the save
        // used.
        GetStorageCallback<List<Storage>> loadCallback = storages -> reload(context, storages);
        new StorageRepository.LoadStoragesTask(loadCallback,
                context).execute();
    }

    /**
     * Delegates to the static StorageRepository.putStorages with the repository given at
     * construction.
     */
    private void reload(Context context, List<Storage> storages) {
        StorageRepository.putStorages(this.repository, storages, context);
    }
}

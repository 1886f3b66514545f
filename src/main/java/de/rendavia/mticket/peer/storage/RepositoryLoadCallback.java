package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.HashMap;
import java.util.List;

/**
 * Once a save succeeds, reloads every storage from the server and puts the result into the
 * repository.
 */
class RepositoryLoadCallback implements SaveStorageCallback {

    public final StorageRepository.RepositoryTask repositoryTask;

    public RepositoryLoadCallback(StorageRepository.RepositoryTask repositoryTask) {
        this.repositoryTask = repositoryTask;
    }

    /**
     * A rejection is only logged and never passed on, so nothing is reloaded.
     */
    @Override
    public void onRejected(Object response, HttpResponseStatus status, String message) {
        HashMap storageItems1 = (HashMap) response;
        LogCat.e("StorageRepository", "Storage is most likely up to date.");
    }

    @Override
    public void onSaved() {
        Context context = this.repositoryTask.context;
        GetStorageCallback<List<StorageRepository.Storage2>> loadCallback = storages -> reload(context, storages);
        new StorageRepository.LoadStoragesTask(loadCallback,
                context).execute();
    }

    private void reload(Context context, List<StorageRepository.Storage2> storages) {
        StorageRepository.putStorages(this.repositoryTask.repository, storages, context);
    }
}

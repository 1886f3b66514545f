package de.rendavia.mticket.peer.storage;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageGetRequest;
import de.rendavia.mticket.request.storage.StoragePutRequest;
import de.rendavia.mticket.request.storage.StoragePutRequestBody;
import de.rendavia.mticket.session.SessionManager;

import app.talnolor.MultiCallback2;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageRepository {

    public StorageRepository() {
    }

    /**
     * Static entry point that sends each storage to the server by delegating to the given
     * repository instance.
     */
    public static void putStorages(StorageRepository repository, List<Storage> storages, Context context) {
        repository.putStorageRequests(storages, context);
    }

    /**
     * Get a storage for the given name from the local database.
     *
     * @param storageKey key to identify storage
     * @param callback   callback
     * @param context    context
     */
    public void getStorage(final String storageKey, final GetStorageCallback<Storage> callback, final Context context) {
        new LoadStorageTask(storageKey, callback, context).execute();
    }

    /**
     * Get an item with a given key in a given storage.
     *
     * @param storageKey key to identify storage
     * @param key        item key to get
     * @param callback   callback
     * @param context    context
     */
    public void getStorageItem(final String storageKey, final String key, final GetStorageCallback<StorageItem> callback, final Context context) {
        new LoadItemTask(storageKey, key, callback, context).execute();
    }

    /**
     * Save item to storage. Also if item with given key already exists, it will be rejected,
     * because only a more recent version will be accepted. The timestamp of the item to be saved
     * will be set to the current time if null.
     *
     * @param storageKey storage name where the item shall be saved into
     * @param item       item to be saved into given storage
     * @param callback   callback with success / failure
     * @param context    context
     */
    public void saveStorageItem(final String storageKey, final StorageItem item, final SaveStorageCallback<StorageItem> callback, final Context context) {
        // A missing updatedAt is filled with server time before the item is handed to the task,
        // because the database only accepts a row whose timestamp is newer than the stored one;
        // without a value the comparison could not be made.
        if (item.getUpdatedAt() == null) {
            item.setUpdatedAt(StorageMapper.formatTimestamp(ServerTimeManager.getServerTimeMillis()));
        }
        // Only an authenticated session wraps the caller's callback, so the wrapper can follow the
        // local save with server work; otherwise the caller's callback is passed straight to the
        // task and only the local database changes.
        if (SessionManager.isAuthenticated(context)) {
            SaveStorageCallback<StorageItem> itemSaveCallback = new StorageItemSaveCallback(this, item, context, storageKey, callback);
            new SaveItemTask(storageKey, item, itemSaveCallback, context).execute();
        } else {
            // we won't do anything on the server if not authenticated, but will save locally
            new SaveItemTask(storageKey, item, callback, context).execute();
        }
    }

    /**
     * Save a storage and all it's items to local database. Items missing an updatedAt timestamp
     * get the current time. Items that could not be saved are reported as rejected.
     *
     * @param storage  complete storage to be saved
     * @param callback callback
     * @param context  context
     */
    public void saveStorage(final Storage storage, final SaveStorageCallback<List<StorageItem>> callback, final Context context) {
        List<StorageItem> storageItems = storage.getStorageItems();
        // Every item without updatedAt is stamped with the same server clock as single saves, so
        // timestamps stay comparable across both paths. Items that already carry a timestamp keep
        // it.
        for (StorageItem tempItem : storageItems) {
            if (tempItem.getUpdatedAt() == null) {
                // set updatedAt to item if not already set
                tempItem.setUpdatedAt(StorageMapper.formatTimestamp(ServerTimeManager.getServerTimeMillis()));
            }
        }

        // Same split as for a single item: the wrapping callback exists only when authenticated,
        // and the raw callback gets the local result otherwise.
        if (SessionManager.isAuthenticated(context)) {
            SaveStorageCallback<List<StorageItem>> saveCallback = new StorageSaveCallback(this, storage, context, callback);
            new SaveStorageTask(storage, saveCallback, context).execute();
        } else {
            // we won't do anything on the server if not authenticated, but will save locally
            new SaveStorageTask(storage, callback, context).execute();
        }


    }

    /**
     * Delete a storage item from the local database. If user is authenticated, the given callback
     * is wrapped by a callback that also gets the repository, storage name and item.
     *
     * @param storageKey storage name of the item to delete.
     * @param item       item to be deleted
     * @param callback   callback
     * @param context    context
     */
    public void deleteStorageItem(final String storageKey, final StorageItem item, final DeleteStorageCallback callback, final Context context) {
        // The wrapping callback receives repository, storage name and item so it can carry the
        // deletion beyond the local database; unauthenticated users only delete locally.
        if (SessionManager.isAuthenticated(context)) {
            DeleteItemCallback deleteCallback = new DeleteItemCallback(this, context, storageKey, item, callback);
            new DeleteItemTask(storageKey, item, deleteCallback, context).execute();
        } else {
            new DeleteItemTask(storageKey, item, callback, context).execute();
        }

    }

    /**
     * Delete all existing storages incl. all they items. This will not make an API call and delete
     * all storages remotely as well.
     * This only deletes all local data.
     *
     * @param callback callback
     * @param context  context
     */
    public void deleteAllStorage(final DeleteStorageCallback callback, final Context context) {
        new DeleteAllTask(callback, context).execute();
    }

    /**
     * Loads all remotely available storages and puts them
     * into the local database.
     */
    public void fetchAndCacheStorages(final Context context) {
        // nothing to do if not authenticated
        if (!SessionManager.isAuthenticated(context)) {
            return;
        }

        StorageGetRequest request = new StorageGetRequest(context);
        // Any previously cached items are overwritten with the server result; rows whose local
        // updatedAt is newer are rejected by the database and stay as they are.
        new HttpRequestTask<StorageResponse>(new MultiCallback2(2)) {
            @Override
            public void onSuccess(StorageResponse result) {
                // overwrite async already existing items in database with currently loaded items
                new SaveStoragesTask(result.getStorage(), new RepositoryLoadCallback(StorageRepository.this, context), context).execute();
            }
        }.execute(request);
    }

    /**
     * One PUT request is started per storage, so the requests run independently and in no
     * guaranteed order; an empty list sends nothing. The success handler does nothing with the
     * response.
     */
    private void putStorageRequests(List<Storage> storages, Context context) {
        // put all storages to backend in background
        for (Storage storage : storages) {
            StoragePutRequestBody requestBody = new StoragePutRequestBody(storage);
            StoragePutRequest putRequest = new StoragePutRequest(context, requestBody);
            new HttpRequestTask<StorageResponse>(new app.talnolor.UiCallbackAdapter(2)) {

                @Override
                public void onSuccess(StorageResponse response) {
                    // storage re-put on server with local info
                }
            }.execute(putRequest);
        }
    }

    private static void logPutError(HttpResponseStatus status) {
        LogCat.e("StorageRepository", "Storage PUT Request: " + status.getStatusCode());
    }

    private static void logGetError(HttpResponseStatus status) {
        LogCat.e("StorageRepository", "Storage GetRequest: " + status.getStatusCode());
    }

    /**
     * Public hook so request callbacks can log a failed PUT by its HTTP status code.
     */
    public static void onPutError(HttpResponseStatus status) {
        logPutError(status);
    }

    /**
     * Public hook so request callbacks can log a failed GET by its HTTP status code.
     */
    public static void onGetError(HttpResponseStatus status) {
        logGetError(status);
    }

    /**
     * Loads every stored row and groups the rows by storage name into one Storage each. The order
     * of the resulting storages follows HashMap iteration and is not defined.
     */
    public static class LoadStoragesTask extends AsyncTask<Void, Void, List<Storage>> {

        private WeakReference<Context> contextWeakReference;
        private GetStorageCallback<List<Storage>> callback;

        public LoadStoragesTask(GetStorageCallback<List<Storage>> callback, Context context) {
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public List<Storage> doInBackground(Void... voids) {
            // The context is held weakly so a task outliving its screen does not keep it alive; if
            // it has been collected by now, get() returns null and that null is passed to the
            // database provider.
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            List<StorageRow> list = storagePeer.findAll();
            List<Storage> storageList = new ArrayList<>();
            Map<String, List<StorageItem>> storageMap = new HashMap<>();

            for (StorageRow storageRow : list) {
                // The first row of a name creates its list and later rows append to it; a name
                // mapped to null would be replaced by a fresh list.
                if (storageMap.containsKey(storageRow.storageName) && storageMap.get(storageRow.storageName) != null) {
                    // add to existing list if already exists
                    storageMap.get(storageRow.storageName).add(storageRow.toStorageItem());
                } else {
                    // create new list and put in array if not already exists
                    List<StorageItem> tempList = new ArrayList<>();
                    tempList.add(storageRow.toStorageItem());
                    storageMap.put(storageRow.storageName, tempList);
                }
            }

            // Storages appear only for names that have at least one row, so a storage with no
            // items is never returned.
            for (Map.Entry<String, List<StorageItem>> entry : storageMap.entrySet()) {
                storageList.add(new Storage(entry.getKey(), entry.getValue()));
            }

            return storageList;
        }

        @Override
        public void onPostExecute(List<Storage> storageRows) {
            super.onPostExecute(storageRows);
            callback.onLoaded(storageRows);
        }
    }

    /**
     * Loads one storage by name on a background thread and hands the result, as the peer returns
     * it, to the callback on the main thread.
     */
    public static class LoadStorageTask extends AsyncTask<Void, Void, Storage> {

        private WeakReference<Context> contextWeakReference;
        private String storageKey;
        private GetStorageCallback<Storage> callback;

        public LoadStorageTask(String storageKey, GetStorageCallback<Storage> callback, Context context) {
            this.storageKey = storageKey;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public Storage doInBackground(Void... voids) {
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            return storagePeer.loadStorage(storageKey);
        }

        @Override
        public void onPostExecute(Storage storageRows) {
            super.onPostExecute(storageRows);
            callback.onLoaded(storageRows);
        }
    }

    /**
     * Loads a single item of a storage by item key; whatever the peer returns, including a missing
     * item, is passed to the callback unchanged.
     */
    public static class LoadItemTask extends AsyncTask<Void, Void, StorageItem> {

        private WeakReference<Context> contextWeakReference;
        private String storageKey;
        private String itemKey;
        private GetStorageCallback<StorageItem> callback;

        public LoadItemTask(String storageKey, String itemKey, GetStorageCallback<StorageItem> callback, Context context) {
            this.storageKey = storageKey;
            this.itemKey = itemKey;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public StorageItem doInBackground(Void... voids) {
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            return storagePeer.loadItem(storageKey, itemKey);
        }

        @Override
        public void onPostExecute(StorageItem item) {
            super.onPostExecute(item);
            callback.onLoaded(item);
        }
    }

    /**
     * Writes all rows of one storage in a single batch and collects the items the database
     * refused.
     */
    public static class SaveStorageTask extends AsyncTask<Void, Void, List<StorageItem>> {

        private WeakReference<Context> contextWeakReference;
        private Storage storage;
        private SaveStorageCallback<List<StorageItem>> callback;

        public SaveStorageTask(Storage storage, SaveStorageCallback<List<StorageItem>> callback, Context context) {
            this.storage = storage;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public List<StorageItem> doInBackground(Void... voids) {
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            // store into database
            List<StorageRow> rows = StorageMapper.toRows(storage);

            List<StorageItem> rejected = new ArrayList<>();
            List<Long> statuses = storagePeer.saveAll2(rows);
            for (int i = 0; i < statuses.size(); i++) {
                // saveAll2 returns one status per row in the same order as rows, so index i here
                // maps back to rows.get(i); a status of -1 marks a row the database refused,
                // typically because a stored copy has a newer updatedAt.
                if (statuses.get(i) == -1) {
                    // save failed for row at same index in original list
                    rejected.add(StorageMapper.toStorageItem(rows.get(i)));
                }
            }

            return rejected;
        }

        @Override
        public void onPostExecute(List<StorageItem> rejected) {
            super.onPostExecute(rejected);
            // An empty rejected list means every row was written; otherwise only the refused items
            // are reported, so the caller can't tell from this which rows did succeed.
            if (rejected.isEmpty()) {
                callback.onSaved();
            } else {
                callback.onRejected(rejected, null, "Failed to save to database. Probably a more recent updatedAt prohibits an update.");
            }
        }
    }

    /**
     * Batch variant across several storages, used to cache the server result; failed items are
     * reported grouped by storage name.
     */
    public static class SaveStoragesTask extends AsyncTask<Void, Void, HashMap<String, List<StorageItem>>> {

        private WeakReference<Context> contextWeakReference;
        private List<Storage> storages;
        private SaveStorageCallback<HashMap<String, List<StorageItem>>> callback;

        public SaveStoragesTask(List<Storage> storages, SaveStorageCallback<HashMap<String, List<StorageItem>>> callback, Context context) {
            this.storages = storages;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public HashMap<String, List<StorageItem>> doInBackground(Void... voids) {
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            List<Storage> allStorages = storages;
            // store into database
            List<StorageRow> allRows = new ArrayList<>();
            for (Storage storage : allStorages) {
                // all rows of all storages
                allRows.addAll(StorageMapper.toRows(storage));
            }

            HashMap<String, List<StorageItem>> rejected = new HashMap<>();
            // Statuses line up with allRows, which concatenates every storage's rows in list
            // order, so the storage name has to be read from the row itself rather than from the
            // loop position.
            List<Long> statuses = storagePeer.saveAll2(allRows);
            for (int i = 0; i < statuses.size(); i++) {
                // Rejected items are grouped per storage name; a storage with no failed rows gets
                // no key at all, so an empty map means every row was written.
                if (statuses.get(i) == -1) {
                    // save failed for row at same index
                    if (rejected.containsKey(allRows.get(i).storageName)) {
                        rejected.get(allRows.get(i).storageName).add(StorageMapper.toStorageItem(allRows.get(i)));
                    } else {
                        List<StorageItem> tempList = new ArrayList<>();
                        tempList.add(StorageMapper.toStorageItem(allRows.get(i)));
                        rejected.put(allRows.get(i).storageName, tempList);
                    }
                }
            }

            return rejected;
        }

        @Override
        public void onPostExecute(HashMap<String, List<StorageItem>> rejected) {
            super.onPostExecute(rejected);
            // The callback may be null here, unlike in the other save tasks, so the result is
            // dropped silently in that case.
            if (callback != null) {
                if (rejected.isEmpty()) {
                    callback.onSaved();
                } else {
                    callback.onRejected(rejected, null, "Failed to save to database. Probably a more recent updatedAt prohibits an update.");
                }
            }
        }
    }

    /**
     * Inserts one item as a row under the given storage name.
     */
    public static class SaveItemTask extends AsyncTask<Void, Void, Long> {

        private WeakReference<Context> contextWeakReference;
        private String storageKey;
        private StorageItem item;
        private SaveStorageCallback<StorageItem> callback;

        public SaveItemTask(String storageKey, StorageItem item, SaveStorageCallback<StorageItem> callback, Context context) {
            this.storageKey = storageKey;
            this.item = item;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public Long doInBackground(Void... voids) {
            SQLitePeer<StorageRow> storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            return storagePeer.save(new StorageRow(storageKey, item));
        }

        @Override
        public void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // insert returns -1 when the row was not written; any other value counts as success
            // and the item is reported saved.
            if (aLong == -1) {
                // database error
                callback.onRejected(item, null, "Failed to save to database. Probably a more recent updatedAt prohibits an update.");
            } else {
                // everything ok
                callback.onSaved();
            }
        }
    }

    /**
     * Deletes the row for this storage name and item; the callback receives the count that delete
     * returns.
     */
    public static class DeleteItemTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<Context> contextWeakReference;
        private String storageKey;
        private StorageItem item;
        private DeleteStorageCallback callback;

        public DeleteItemTask(String storageKey, StorageItem item, DeleteStorageCallback callback, Context context) {
            this.storageKey = storageKey;
            this.item = item;
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public Integer doInBackground(Void... voids) {
            SQLitePeer<StorageRow> storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            return storagePeer.delete(new StorageRow(storageKey, item));
        }

        @Override
        public void onPostExecute(Integer aLong) {
            super.onPostExecute(aLong);
            callback.onDeleted(aLong);
        }
    }

    /**
     * Clears every locally stored row of all storages; nothing is sent to the server.
     */
    public static class DeleteAllTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<Context> contextWeakReference;
        private DeleteStorageCallback callback;

        public DeleteAllTask(DeleteStorageCallback callback, Context context) {
            this.callback = callback;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public Integer doInBackground(Void... voids) {
            StoragePeer storagePeer = new StoragePeer(DatabaseProvider.getInstance(contextWeakReference.get()));
            return storagePeer.clear();
        }

        @Override
        public void onPostExecute(Integer aLong) {
            super.onPostExecute(aLong);
            // A null callback is allowed here, and the cleared row count is then discarded.
            if (callback != null) {
                callback.onDeleted(aLong);
            }
        }
    }
}

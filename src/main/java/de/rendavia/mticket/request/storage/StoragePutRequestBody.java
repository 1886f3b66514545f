/*
 * Gson payload that holds a list of Storage entries under the JSON key "storages";
 * StoragePutRequest serializes it as its request body. Entries can be looked up by name, and
 * equality and hashing depend only on the list.
 */
package de.rendavia.mticket.request.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.model.storage.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoragePutRequestBody {

    @SerializedName("storages")
    @Expose
    private List<Storage> storages = new ArrayList<>();

    public StoragePutRequestBody(Storage storage) {
        storages.add(storage);
    }

    public StoragePutRequestBody(List<Storage> storages) {
        // A null list keeps the empty default, so getStorage and setStorage always have a list to
        // work on.
        if (storages != null) {
            // The caller's list is stored by reference, so later setStorage calls add to that same
            // list.
            this.storages = storages;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        StoragePutRequestBody that = (StoragePutRequestBody) obj;
        return Objects.equals(storages, that.storages);
    }

    public Storage getStorage(String key) {
        for (Storage storage: storages) {
            // Returns the first entry whose name equals key, and null if none match.
            if (storage.getName().equals(key))
                return storage;
        }
        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(storages);
    }

    public void setStorage(Storage storage) {
        // Appends without checking names, so duplicate names are allowed and getStorage returns
        // the earliest one.
        storages.add(storage);
    }

    @Override
    public String toString() {
        return "StoragePutRequestBody{" +
                "item=" + storages +
                '}';
    }
}

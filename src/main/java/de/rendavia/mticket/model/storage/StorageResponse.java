/*
 * Bundles a list of storages with a list of storage errors; only the storages have a getter, so
 * the errors are reachable only through toString.
 */
package de.rendavia.mticket.model.storage;

import java.util.List;

public class StorageResponse {

    private List<Storage> storage;
    private List<StorageError> errors;

    public StorageResponse(List<Storage> storage, List<StorageError> errors) {
        this.errors = errors;
        this.storage = storage;
    }

    public List<Storage> getStorage() {
        return storage;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StorageResponse{");
        sb.append("storage=").append(this.storage);
        sb.append(", errors=").append(this.errors);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one storage entry as kept in the database: storage name, key, value and an updated_at in
 * epoch milliseconds. Its id is the storage name and key joined by an underscore. A null timestamp
 * string is replaced by the current server time, and a non-null one is parsed with StorageMapper.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.storage.StorageItem;



class StorageRow {

    public String nameAndKey;
    public String storageName;
    public String key;
    public String value;
    public long updatedAt;

    /**
     * Takes nameAndKey as given, without building it from storageName and key.
     */
    public StorageRow(String nameAndKey, String storageName, String key, String value, String updatedAt) {
        this.nameAndKey = nameAndKey;
        this.storageName = storageName;
        this.key = key;
        this.value = value;
        if (updatedAt == null) {
            this.updatedAt = ServerTimeManager.getServerTimeMillis();
        } else {
            this.updatedAt = StorageMapper.parseTimestamp(updatedAt);
        }
    }
    public static String buildNameAndKey(String storageName, String key) {
        // For example, "cards" and "x" give "cards_x".
        return storageName + "_" + key;

    }
    /**
     * Used when reading from the database, where updatedAt is already in milliseconds.
     */
    public StorageRow(String storageName, String key, String value, long updatedAt) {
        this.nameAndKey = buildNameAndKey(storageName, key);
        this.storageName = storageName;
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    public StorageRow(String storageName, StorageItem item) {
        this.nameAndKey = buildNameAndKey(storageName, item.getKey());
        this.storageName = storageName;
        this.key = item.getKey();
        this.value = item.getValue();
        if (item.getUpdatedAt() == null) {
            this.updatedAt = ServerTimeManager.getServerTimeMillis();
        } else {
            this.updatedAt = StorageMapper.parseTimestamp(item.getUpdatedAt());
        }
    }
    /**
     * Turns the millisecond timestamp back into the "yyyy-MM-dd HH:mm:ss" string form.
     */
    public StorageItem toStorageItem() {
        return new StorageItem(this.key, this.value, StorageMapper.formatTimestamp(updatedAt));
    }

}

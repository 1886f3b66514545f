package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Key-based persistence for history items. Keys are the repository's history keys.
 */
interface HistoryStore<T> {
    /**
     * @return an Iterable of all keys, which currently are known to this store
     */
    Iterable<String> getKeys();

    /**
     * Loads a specific history item from its key.
     *
     * @param key the key
     * @return loaded item, or null if the key doesn't exist
     */
    @Nullable
    HistoryItem<T> loadItem(@NonNull String key);

    /**
     * Persists the given item in this store.
     */
    void storeItem(@NonNull HistoryItem<T> item);

    /**
     * Deletes the given item from this store.
     *
     * @param key the item's key
     */
    void deleteItem(@NonNull String key);

    /**
     * Delete all values from this store.
     */
    void clear();
}

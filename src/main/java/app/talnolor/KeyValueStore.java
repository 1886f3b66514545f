package app.talnolor;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A named, persistent table of string keys and string values (one SharedPreferences file).
 * Opened through {@link AppConstants#getStore(String)}.
 */
public class KeyValueStore {
    public final SharedPreferences backingStore;

    public KeyValueStore(SharedPreferences backingStore) {
        this.backingStore = backingStore;
    }

    /** The value of key, or null if there is none. */
    public String get(String key) {
        Object value = backingStore.getAll().get(key);
        return value != null ? value.toString() : null;
    }

    public void put(String key, String value) {
        backingStore.edit().putString(key, value).apply();
    }

    /** Same as {@link #put}. */
    public void set(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        backingStore.edit().remove(key).apply();
    }

    public void clear() {
        backingStore.edit().clear().apply();
    }

    public boolean contains(String key) {
        return backingStore.contains(key);
    }

    /** Same as {@link #contains}. */
    public boolean containsKey(String key) {
        return contains(key);
    }

    /**
     * Ends a use of the store. The writes are already handed to SharedPreferences by apply(), and
     * the store stays open for other users, so nothing is released.
     */
    public void close() {
    }

    /** A copy of the keys. */
    public Set<String> keys() {
        return new HashSet<>(backingStore.getAll().keySet());
    }
}

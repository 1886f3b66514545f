/*
 * Reads location history from three older key-value stores. The location list supplies the keys
 * and serialized locations, a time store holds each mru timestamp, and a map store marks favorites
 * by the presence of a key. The store is read-only: storeItem and deleteItem do nothing, while
 * clear empties all three stores.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import app.talnolor.AppConstants;
import app.talnolor.KeyValueStore;

class LegacyLocationHistoryStore implements HistoryStore<Location> {
    public final KeyValueStore mapStorage;
    public final KeyValueStore bhfListStorage;
    public final KeyValueStore bhfTimeStorage;

    public LegacyLocationHistoryStore() {
        mapStorage = AppConstants.getStore("mapStorage");
        bhfListStorage = AppConstants.getStore("bhflist");
        bhfTimeStorage = AppConstants.getStore("bhftime");
    }

    @Override
    public void clear() {
        bhfListStorage.clear();
        bhfTimeStorage.clear();
        mapStorage.clear();
    }

    @Override
    public Iterable<String> getKeys() {
        return bhfListStorage.keys();
    }

    public boolean isEmpty() {
        // The store is empty when the location list holds no entries.
        return (bhfListStorage.backingStore.getAll().size() == 0);
    }

    @Nullable
    @Override
    public HistoryItem<Location> loadItem(@NonNull String key) {
        String serializedLocation = bhfListStorage.get(key);
        if (serializedLocation == null) {
            return null;
        } else {
            Location loc = Location.legacyDeserialize(serializedLocation);
            // Falls back to 0 when the time entry is absent or not a number. The item is still
            // returned in that case.
            long mruTimestamp = 0;

            if (bhfTimeStorage.contains(key)) {
                try {
                    mruTimestamp = Long.parseLong(bhfTimeStorage.get(key));
                } catch (NumberFormatException e) {
                    // nop
                }
            }

            // Only the presence of the key in the map store counts; its stored value is never
            // read.
            boolean isFavorite = mapStorage.contains(key);
            return new MutableHistoryItem<>(key, loc).setMruTimestamp(mruTimestamp).setFavorite(isFavorite);
        }
    }

    @Override
    public void storeItem(@NonNull HistoryItem<Location> item) {
        // nop
    }

    @Override
    public void deleteItem(@NonNull String key) {
        // nop
    }
}

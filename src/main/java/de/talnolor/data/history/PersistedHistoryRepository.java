package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.utils.DateTimeUtils;
import de.talnolor.utils.Revitalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This abstract class implements methods for a persisted HistoryRepository.
 *
 * @param <T> the type of the stored data
 */
public abstract class PersistedHistoryRepository<T> implements HistoryRepository<T> {
    /**
     * itemMap is the source of truth; items is an unmodifiable snapshot of it that is refreshed by
     * publishItems.
     */
    public final HistoryStore<T> store;
    public final HashMap<String, HistoryItem<T>> itemMap = new HashMap<>();
    public List<HistoryItem<T>> items;
    public final MutableLiveData<List<HistoryItem<T>>> liveItems = createLiveItemList();
    public final MutableLiveData<HistoryItem<T>> deletedItemLive = new MutableLiveData<>();
    public final int maxHistorySize;

    public PersistedHistoryRepository(HistoryStore<T> store) {
        // MAX_HISTORY defaults to -1, which means no size limit.
        this.maxHistorySize = MainConfig.instance.getInt("MAX_HISTORY", -1);
        this.store = store;
        // Calls reload, and through it the overridable hooks, from the constructor, so subclass
        // fields are not yet set when those hooks run.
        reload();
    }

    @NonNull
    public abstract String getKey(@NonNull T item);

    /**
     * Rekeys item map, by first creating a mutable copy of the map's key set and removing or adding
     * item where needed. It updates the map and persists all changes.
     */
    public final void rekeyItems() {
        // Iterates over a copy of the keys because the loop adds entries to itemMap and removes
        // others.
        for (String key : new HashSet<>(itemMap.keySet())) {
            HistoryItem<T> item = itemMap.get(key);
            // Null entries come from failed loads or from applyRevitalizedLocations; they are
            // removed from both the map and the store.
            if (item == null) {
                itemMap.remove(key);
                store.deleteItem(key);
                continue;
            }
            // move items whose key changed to their new key, in the map and in the history store
            if (!key.equals(getKey(item.getData()))) {
                HistoryItem<T> newItem = createMutableItem(item.getData(), item);
                itemMap.put(newItem.getKey(), newItem);
                // The new key is stored before the old one is deleted, so a failure in between
                // leaves a duplicate rather than a lost item.
                store.storeItem(newItem);
                itemMap.remove(key);
                store.deleteItem(key);
            }
        }
    }

    /**
     * Adds the accepted given items, which are not yet known, to the item map and the store. The
     * items get ascending mru timestamps starting from the end of the list, observers are notified
     * once at the end.
     *
     * @param items the items to put in the history
     */
    @Override
    public synchronized void addItems(@NonNull List<T> items) {
        // Walking the list backwards gives the first item the highest timestamp. With three new
        // items, the last gets 0 and the first gets 2. These small values sort behind items that
        // carry real time-based timestamps.
        long timestamp = 0;
        int size = items.size() - 1;
        for (int i = size; i >= 0; i--) {
            T item = items.get(i);
            if (isAccepted(item)) {
                String key = getKey(item);
                if (itemMap.containsKey(key)) {
                    continue;
                }

                MutableHistoryItem<T> mutableItem = createMutableItem(item, null);
                mutableItem.setMruTimestamp(timestamp);
                itemMap.put(mutableItem.getKey(), mutableItem);
                store.storeItem(mutableItem);
                timestamp += 1;
            }
        }
        // Observers are notified only if at least one item was added.
        if (timestamp > 0) {
            publishItems();
        }
    }

    /**
     * Reset the current item map from the stored items in the {@link HistoryStore}.
     */
    @Override
    public synchronized void reload() {
        itemMap.clear();
        for (String key : store.getKeys()) {
            itemMap.put(key, store.loadItem(key));
        }
        rekeyItems();
        // Must run after rekeyItems, so that null entries are already gone and items under the
        // same key are counted only once.
        trimHistory();
        publishItems();
    }

    /**
     * Removes items for which {@link #shouldRemoveItem(HistoryItem)} is true and, if the max history
     * size is not -1 and exceeded, removes the non-favorite items beyond the max history size.
     */
    public final void trimHistory() {
        List<String> keys = new ArrayList<>(itemMap.keySet());
        for (String key : keys) {
            if (shouldRemoveItem(itemMap.get(key))) {
                itemMap.remove(key);
                store.deleteItem(key);
            }
        }
        // The -1 check is essential: without it, every history of any size would be larger than
        // the limit and would be trimmed.
        if (itemMap.size() > maxHistorySize && maxHistorySize != -1) {

            HistoryItemComparator<HistoryItem<T>> comparator = new HistoryItemComparator<>();
            // Sorts by the history comparator and puts missing items last. Only non-favorites are
            // counted, so favorites are always kept. Example: with a limit of 2, the third and
            // later non-favorites are deleted.
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    HistoryItem<T> i1 = itemMap.get(o1);
                    HistoryItem<T> i2 = itemMap.get(o2);
                    if (i1 == null && i2 == null) {
                        return 0;
                    } else if (i1 == null) {
                        return 1;
                    } else if (i2 == null) {
                        return -1;
                    }
                    return comparator.compare(i1, i2);
                }
            });
            int counter = 0;
            for (int i = 0; i < keys.size(); i++) {
                HistoryItem<T> item = itemMap.get(keys.get(i));
                if (item != null && !item.isFavorite()) {
                    if (counter == maxHistorySize) {
                        itemMap.remove(keys.get(i));
                        store.deleteItem(keys.get(i));
                    } else {
                        counter++;
                    }
                }
            }
        }
    }

    /**
     * Creates a LiveData, which observes changes on a specific item.
     *
     * @param element the item changes are observed for
     */
    @Override
    public @NonNull
    LiveData<HistoryItem<T>> createLiveItem(@Nullable T element) {
        // Re-reads the item on every change to the list and emits null while the item is absent.
        return Transformations.map(liveItems, input -> getItem(element));
    }

    /**
     * @return the implementing MutableLiveData
     */
    @NonNull
    public MutableLiveData<List<HistoryItem<T>>> createLiveItemList() {
        return new MutableLiveData<>();
    }

    /**
     * Whether a loaded item should be removed from the history. Keeps every item by default.
     */
    public boolean shouldRemoveItem(@NonNull HistoryItem<T> item) {
        return false;
    }

    /**
     * Whether the item may be stored in this repository. Accepts every item by default.
     */
    public boolean isAccepted(@NonNull T item) {
        return true;
    }

    /**
     * Create a new MutableHistoryItem from given item, but use the know HistoryItem's favorite and
     * mru values.
     *
     * @param item the new item
     * @param known the know item, if the entry is already known, else null
     * @return the new MutableHistoryItem
     */
    @NonNull
    public MutableHistoryItem<T> createMutableItem(@NonNull T item, @Nullable HistoryItem<T> known) {
        // The key is taken from the new data, so it may differ from the key of the known item.
        MutableHistoryItem<T> mutableItem = new MutableHistoryItem<>(getKey(item), item);
        if (known != null) {
            mutableItem.setFavorite(known.isFavorite()).setMruTimestamp(known.getMruTimestamp());
        }
        return mutableItem;
    }

    /**
     * Puts the item into the item map, publishes the items and persists the item, if its data is
     * accepted.
     *
     * @param item the item
     * @return if the item was accepted
     */
    public final boolean putItemIfAccepted(@NonNull HistoryItem<T> item) {
        if (!isAccepted(item.getData())) {
            return false;
        }
        itemMap.put(item.getKey(), item);
        // Publishes before persisting, so observers may see the item before the store holds it.
        publishItems();
        store.storeItem(item);
        return true;
    }

    /**
     * Get all locations, which are included in the items of this repository.
     *
     * @param r the revitalizer, which extracts the locations
     * @return all locations as a map to their keys
     */
    @NonNull
    public synchronized Map<String, Location> extractLocations(@NonNull Revitalizer<T> r) {
        HashMap<String, Location> locations = new HashMap<>();
        for (HistoryItem<T> item : getItems()) {
            r.extractLocations(item.getData(), locations);
        }
        return locations;
    }

    /**
     * Applies the revitalized locations to the corresponding items.
     *
     * @param r             the revitalizer, which replaces the locations
     * @param locations     the revitalized locations
     * @param keepOldFilled passed on to the revitalizer
     */
    @SuppressWarnings("ReferenceEquality")
    @Override
    public synchronized void applyRevitalizedLocations(@NonNull Revitalizer<T> r, @NonNull Map<String, Location> locations, boolean keepOldFilled) {
        // An empty map means nothing was revitalized, so the items are left unchanged.
        if (locations.size() == 0) {
            return;
        }
        List<HistoryItem<T>> items = getItems();
        for (HistoryItem<T> item : items) {
            T updated = r.applyRevitalizedLocations(item.getData(), locations, keepOldFilled);
            // Either case is marked null under the old key, and the following rekeyItems deletes
            // it.
            if (updated == null || !isAccepted(updated)) {
                // store item as null, so rekeyItems removes it
                itemMap.put(item.getKey(), null);
            } else if (updated != item.getData()) { // update the item only If there are changes
                HistoryItem<T> newItem = createMutableItem(updated, item);
                itemMap.put(item.getKey(), newItem);
                store.storeItem(newItem);
            }
        }
        // rekey the items based on the new data
        rekeyItems();
        publishItems();
    }

    public final void publishItems() {
        // Takes a copy so that the list given to observers cannot change under them.
        items = Collections.unmodifiableList(new ArrayList<>(itemMap.values()));
        // postValue delivers on the main thread later, so several quick posts may merge into one.
        liveItems.postValue(items);
    }

    @Override
    public synchronized @Nullable
    HistoryItem<T> getItem(@Nullable T item) {
        return item != null ? itemMap.get(getKey(item)) : null;
    }

    @Override
    public synchronized @NonNull
    List<HistoryItem<T>> getItems() {
        return items;
    }

    @Override
    public @NonNull
    LiveData<List<HistoryItem<T>>> getLiveItems() {
        return liveItems;
    }

    @Override
    public synchronized boolean markAsFavorite(@Nullable T item, boolean isFavorite) {
        if (item == null) {
            return false;
        }

        HistoryItem<T> known = getItem(item);
        if (known == null && !isFavorite) {
            return false;
        }

        // A null known implies isFavorite is true at this point, so the item is being newly added
        // as a favorite.
        boolean favoriteStateHasChanged = known == null || isFavorite != known.isFavorite();

        // if the favorite state has not changed, and the known item and the given item have
        // the same data, there is nothing that changes
        if (!favoriteStateHasChanged && known.getData().equals(item)) {
            return false;
        }

        MutableHistoryItem<T> mutableItem = createMutableItem(item, known);
        mutableItem.setFavorite(isFavorite);
        // Changing the favorite state also moves the item to the front of the mru order.
        mutableItem.setMruTimestamp(DateTimeUtils.getCurrentTimeMillis());

        // Returns false when only the data was updated and the favorite state stayed the same.
        return putItemIfAccepted(mutableItem) && favoriteStateHasChanged;
    }

    /**
     * Add or update the history item from given item. Additionally update the mru timestamp.
     *
     * @param item the item to add or change
     * @return whether the history was changed
     */
    @Override
    public synchronized boolean put(@Nullable T item) {
        if (item == null || !isAccepted(item)) {
            return false;
        }
        MutableHistoryItem<T> mutableItem = createMutableItem(item, getItem(item));
        mutableItem.setMruTimestamp(DateTimeUtils.getCurrentTimeMillis());
        return putItemIfAccepted(mutableItem);
    }

    @Override
    public synchronized void delete(@Nullable T item) {
        if (item == null) {
            return;
        }
        String key = getKey(item);
        // Only the last deleted item is kept; a new delete replaces it.
        deletedItemLive.postValue(itemMap.get(key));
        itemMap.remove(key);
        publishItems();
        store.deleteItem(key);
    }

    @Override
    public synchronized void deleteAll() {
        store.clear();
        reload();
    }

    @Override
    public @NonNull
    LiveData<HistoryItem<T>> getDeletedItem() {
        return deletedItemLive;
    }

    @Override
    public synchronized void restoreDeletedItem() {
        // getValue may not yet reflect a postValue that is still pending, so a restore right after
        // a delete can find nothing to restore.
        HistoryItem<T> deletedItem = deletedItemLive.getValue();
        if (deletedItem == null) {
            return;
        }
        String key = getKey(deletedItem.getData());

        // do not restore an undo item of an item, that is still/again in the repository
        if (itemMap.containsKey(key)) {
            return;
        }

        deletedItemLive.postValue(null);
        putItemIfAccepted(deletedItem);
    }

    @Override
    public synchronized void finallyRemoveDeletedItem() {
        deletedItemLive.postValue(null);
    }
}

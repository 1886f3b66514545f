package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import de.talnolor.data.Location;
import de.talnolor.utils.Revitalizer;

import java.util.List;
import java.util.Map;

/**
 * History of items of type T, each identified by a string key. Items are cached in memory,
 * observable through LiveData, and backed by a persistent store.
 */
public interface HistoryRepository<T> {
    /**
     * Resets the history cache from history stores.
     */
    void reload();

    /**
     * Adds an item to the history if it is accepted by the repository.
     * Returns true if the item was stored, false otherwise.
     */
    boolean put(@Nullable T item);

    /**
     * Returns a LiveData which emits the given item history when changed.
     *
     * @param item the item changes are observed for
     * @return a LiveData which emits changes this item
     */
    @NonNull LiveData<HistoryItem<T>> createLiveItem(@Nullable T item);

    /**
     * Adds multiple items to the history.
     * Instead of multiple calls to put(), this method saves calls to the observers.
     */
    void addItems(@NonNull List<T> items);

    /**
     * Returns the history item from given item, if it exists
     */
    @Nullable HistoryItem<T> getItem(@Nullable T item);

    /**
     * Returns a list of all history items. Note: this list may not be the same object as before,
     * because of the immutability of the given list, to be able to observe changes on another call
     * use the {@link #getLiveItems()} method.
     *
     * @return the currently known items for this repository
     */
    @NonNull List<HistoryItem<T>> getItems();

    /**
     * Returns a LiveData which emits every change to the list of history items.
     *
     * @return the LiveData, which emits changes to the list of history items
     */
    @NonNull LiveData<List<HistoryItem<T>>> getLiveItems();

    /**
     * Marks the history item as (not) favorite. If the item did not exist and is marked as
     * favorite, calling this method will add the item.
     *
     * @param item the item to mark as favorite
     * @param isFavorite if the item should be marked as favorite or not
     * @return true, if the item was stored and its favorite state changed, false otherwise
     */
    boolean markAsFavorite(@Nullable T item, boolean isFavorite);

    /**
     * Deletes the given item from the repository and its store. The deleted item is kept and
     * can be restored with restoreDeletedItem() until finallyRemoveDeletedItem() is called.
     */
    void delete(@Nullable T item);

    /**
     * Clears the underlying store and reloads the history from the store.
     */
    void deleteAll();

    /**
     * Get a LiveData, which emits the last deleted item, or null once it was restored or finally removed.
     *
     * @return the LiveData which emits the last deleted item
     */
    @NonNull LiveData<HistoryItem<T>> getDeletedItem();

    /**
     * Restores the last deleted item, unless an item with the same key is in the repository again.
     */
    void restoreDeletedItem();

    /**
     * Remove the saved deleted item.
     */
    void finallyRemoveDeletedItem();

    /**
     * Extracts all locations contained inside this repository
     *
     * @param r the implementation of the revitalizer, which can extract locations
     * @return a map containing all found locations identified by their history key
     */
    @NonNull Map<String, Location> extractLocations(@NonNull Revitalizer<T> r);

    /**
     * Applies given revitalized locations to all items in this repository. All revitalized locations
     * are contained inside the locations map, which uses the location's history key to identify them.
     *
     * @param r               implementation of the revitalizer, which knows how to replace locations
     * @param locations       map with revitalized locations, identified by their history key
     * @param keepOldFilled   passed on to the revitalizer
     */
    void applyRevitalizedLocations(@NonNull Revitalizer<T> r, @NonNull Map<String, Location> locations, boolean keepOldFilled);
}

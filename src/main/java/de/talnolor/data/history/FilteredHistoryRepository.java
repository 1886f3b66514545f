/*
 * Read-side view over another history repository that hides items its Filter rejects and sorts the
 * rest, by default with HistoryItemComparator. Writes, single deletions, restore, reloads and
 * location revitalizing go straight to the wrapped repository. The filter shapes reads, plus
 * deleteAll, which removes only the items this view shows. The live list and live single items are
 * mapped from the wrapped repository's live data.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.talnolor.CallbackAdapter;
import app.talnolor.ForwardingCallback;
import de.talnolor.data.Location;
import de.talnolor.utils.Revitalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FilteredHistoryRepository<T> implements HistoryRepository<T> {
    @NonNull
    public final HistoryRepository<T> repository;
    @Nullable
    public final Comparator<HistoryItem<T>> comparator;
    @Nullable
    public final Filter<T> filter;
    /**
     * Built once in the constructor, so every caller shares the same mapped LiveData.
     */
    public final LiveData<List<HistoryItem<T>>> liveItems;

    public FilteredHistoryRepository(@NonNull HistoryRepository<T> repository,
                                     @Nullable Filter<T> filter) {
        this(repository, filter, new HistoryItemComparator());
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public FilteredHistoryRepository(@NonNull HistoryRepository<T> repository,
                                     @Nullable Filter<T> filter,
                                     @Nullable Comparator<HistoryItem<T>> comparator) {
        this.repository = repository;
        this.filter = filter;
        this.comparator = comparator;
        // Maps each change of the wrapped repository's list through a ForwardingCallback bound to
        // this view.
        this.liveItems = Transformations.map(
                repository.getLiveItems(),
                ((Function<List<HistoryItem<T>>, List<HistoryItem<T>>>) (Function) new ForwardingCallback(this, 0))::apply
        );
    }

    @NonNull
    @Override
    public LiveData<HistoryItem<T>> getDeletedItem() {
        return repository.getDeletedItem();
    }

    @Override
    public void restoreDeletedItem() {
        repository.restoreDeletedItem();
    }

    @Override
    public void finallyRemoveDeletedItem() {
        repository.finallyRemoveDeletedItem();
    }

    @Nullable
    @Override
    public HistoryItem<T> getItem(@Nullable T data) {
        HistoryItem<T> item = repository.getItem(data);
        // With a filter, items that are rejected or absent read as null; without one, the wrapped
        // result passes through unchanged.
        if (filter != null && (item == null || !filter.isAccepted(item))) {
            return null;
        }

        return item;
    }

    @Override
    public void deleteAll() {
        // Collects the filtered view first, so items hidden by the filter survive.
        List<HistoryItem<T>> historyItems = getItems();

        for (HistoryItem<T> item : historyItems) {
            // Each item is deleted by its data through the wrapped repository, one by one.
            repository.delete(item.getData());
        }
    }

    @Override
    public void delete(@Nullable T data) {
        // No filtering here: data hidden from this view is still deleted.
        repository.delete(data);
    }

    @Override
    public boolean put(@Nullable T data) {
        return repository.put(data);
    }

    @Override
    public void reload() {
        repository.reload();
    }

    @Override
    public void applyRevitalizedLocations(@NonNull Revitalizer<T> revitalizer, @NonNull Map<String, Location> revitalizedLocations, boolean onlyEqualHash) {
        repository.applyRevitalizedLocations(revitalizer, revitalizedLocations, onlyEqualHash);
    }

    @NonNull
    @Override
    public Map<String, Location> extractLocations(@NonNull Revitalizer<T> locationProvider) {
        return repository.extractLocations(locationProvider);
    }

    @NonNull
    @Override
    public LiveData<HistoryItem<T>> createLiveItem(@Nullable T data) {
        // Each emission of the wrapped live item is mapped through a CallbackAdapter bound to this
        // view.
        return Transformations.map(
                repository.createLiveItem(data),
                ((Function<HistoryItem<T>, HistoryItem<T>>) (Function) new CallbackAdapter(this, 0))::apply
        );
    }

    @NonNull
    @Override
    public LiveData<List<HistoryItem<T>>> getLiveItems() {
        return liveItems;
    }

    @NonNull
    @Override
    public List<HistoryItem<T>> getItems() {
        // Unlike getItem, the whole list is both filtered and sorted.
        return filterAndSort(repository.getItems());
    }

    @Override
    public boolean markAsFavorite(@Nullable T data, boolean isFavorite) {
        return repository.markAsFavorite(data, isFavorite);
    }

    @Override
    public void addItems(@NonNull List<T> data) {
        repository.addItems(data);
    }

    /**
     * Null input gives an empty list. Otherwise the input is copied rather than changed in place,
     * and the result is read-only. Example: for items A, B and C, a filter rejecting B and a
     * comparator putting C first yield [C, A].
     */
    public final List<HistoryItem<T>> filterAndSort(@Nullable List<HistoryItem<T>> changed) {
        if (changed == null) {
            return Collections.emptyList();
        }

        ArrayList<HistoryItem<T>> result;
        if (filter == null) {
            result = new ArrayList<>(changed);
        } else {
            result = new ArrayList<>();
            for (HistoryItem<T> item : changed) {
                if (filter.isAccepted(item)) {
                    result.add(item);
                }
            }
        }

        if (comparator != null) {
            // Skipped when comparator is null, which keeps the wrapped repository's order.
            Collections.sort(result, comparator);
        }

        return Collections.unmodifiableList(result);
    }

    /**
     * Predicate deciding which items the view shows; it is only ever handed non-null items.
     */
    public interface Filter<T> {
        boolean isAccepted(@NonNull HistoryItem<T> item);
    }

}

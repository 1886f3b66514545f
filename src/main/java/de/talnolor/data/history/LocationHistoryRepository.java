package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * The history of locations the user searched, planned with or marked as favourites. Items are
 * identified by the history key of their location, so a location and its smart location find the
 * same entry. On the first start the entries of the earlier location history are taken over.
 */
public class LocationHistoryRepository extends PersistedHistoryRepository<SmartLocation> {

    public LocationHistoryRepository() {
        super(new SmartLocationHistoryStore());
        importLegacyHistory();
    }

    private void importLegacyHistory() {
        if (!getItems().isEmpty()) {
            return;
        }
        LegacyLocationHistoryStore legacyStore = new LegacyLocationHistoryStore();
        boolean imported = false;
        for (String key : legacyStore.getKeys()) {
            HistoryItem<Location> legacyItem = legacyStore.loadItem(key);
            if (legacyItem == null || legacyItem.getData() == null) {
                continue;
            }
            MutableHistoryItem<SmartLocation> item = createMutableItem(new SmartLocation(legacyItem.getData()), null)
                    .setFavorite(legacyItem.isFavorite())
                    .setMruTimestamp(legacyItem.getMruTimestamp());
            itemMap.put(item.getKey(), item);
            store.storeItem(item);
            imported = true;
        }
        if (imported) {
            legacyStore.clear();
            publishItems();
        }
    }

    @NonNull
    @Override
    public String getKey(@NonNull SmartLocation item) {
        return item.getLocation().getHistoryKey();
    }

    /**
     * Only favorable locations are kept (a resolved current position is none), as in the request history.
     */
    @Override
    public boolean isAccepted(@NonNull SmartLocation item) {
        return item.getLocation().isFavorable();
    }

    /**
     * The history entry of the given location, if there is one.
     */
    @Nullable
    public HistoryItem<SmartLocation> getItem(@Nullable Location location) {
        return location == null ? null : getItem(new SmartLocation(location));
    }

    /**
     * All locations, favourites first, then the most recently used.
     */
    @NonNull
    public FilteredHistoryRepository<SmartLocation> sortedAndFiltered() {
        return sortedAndFiltered(false);
    }

    /**
     * Like {@link #sortedAndFiltered()}, with only stations (type 1) when stationsOnly is set.
     */
    @NonNull
    public FilteredHistoryRepository<SmartLocation> sortedAndFiltered(boolean stationsOnly) {
        return sortedAndFiltered(stationsOnly, false, false);
    }

    /**
     * A sorted view of this history: with stationsOnly only stations, with quickAccessOnly only the
     * locations in quick access, with regularOnly only those not in quick access.
     */
    @NonNull
    public FilteredHistoryRepository<SmartLocation> sortedAndFiltered(boolean stationsOnly, boolean quickAccessOnly, boolean regularOnly) {
        return new FilteredHistoryRepository<>(this, item -> {
            SmartLocation data = item.getData();
            if (stationsOnly && data.getLocation().getType() != 1) {
                return false;
            }
            if (quickAccessOnly && !data.isQuickAccess()) {
                return false;
            }
            return !regularOnly || !data.isQuickAccess();
        });
    }
}

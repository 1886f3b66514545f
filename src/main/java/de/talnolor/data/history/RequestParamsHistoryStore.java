/*
 * Persists request-parameter history in two key-value stores: "favoritenlist_reqp" holds each
 * item's serialized params under its key, and "favoritenlist_data" holds that key's TIMESTAMP and
 * ISFAVORITE entries. Stores and deletes are queued as Runnables on HistoryStorageThread, while
 * getKeys and loadItem read the stores directly on the caller's thread, so a load right after a
 * store may not see it yet. Loading parses the params and swaps each location for its match in the
 * location history.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import app.talnolor.AppConstants;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.KeyValueStore;
import app.talnolor.RequestParams;

class RequestParamsHistoryStore implements HistoryStore<RequestParams> {

    public RequestParamsHistoryStore() {
    }

    /**
     * Returns null for null input, the location held by the matching location-history entry when
     * there is one, and otherwise loc unchanged.
     */
    public static Location resolveHistoryLocation(@Nullable Location loc) {

        if (loc == null) {
            return null;
        }

        HistoryItem<SmartLocation> item = History.getLocationHistoryRepository().getItem(loc);

        if (item != null) {

            SmartLocation smartLoc = item.getData();
            return smartLoc.getLocation();

        }

        return loc;

    }

    @Override
    public void clear() {
        // Cleared at once, so a reload right after finds nothing, and again on the history storage
        // thread, after any store or delete still queued there.
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                AppConstants.getStore("favoritenlist_reqp").clear();
                AppConstants.getStore("favoritenlist_data").clear();
            }
        };
        clear.run();
        HistoryStorageThread.storeHistory(clear);
    }

    @Override
    public void deleteItem(@NonNull final String key) {

        // Queued on the storage thread, so it runs after any store of the same key queued before
        // it; all entries for the key are removed together.
        HistoryStorageThread.storeHistory(new Runnable() {
            @Override
            public void run() {

                KeyValueStore reqPStore = AppConstants.getStore("favoritenlist_reqp");
                KeyValueStore dataStore = AppConstants
                        .getStore("favoritenlist_data");
                reqPStore.remove(key);
                dataStore.remove(key + "TIMESTAMP");
                dataStore.remove(key + "USAGELEVEL");
                dataStore.remove(key + "ISFAVORITE");

            }
        });

    }

    @Override
    public Iterable<String> getKeys() {
        // Keys come only from the params store, so a key with only data entries is never listed or
        // loaded.
        return AppConstants.getStore("favoritenlist_reqp").keys();
    }

    @Nullable
    @Override
    public HistoryItem<RequestParams> loadItem(@NonNull String key) {

        KeyValueStore reqPStore = AppConstants
                .getStore("favoritenlist_reqp");

        String reqPStr = reqPStore.get(key);
        // Stays 0 when the data store has no TIMESTAMP entry for this key.
        long surfingTstmp = 0;

        RequestParams data = RequestParams.parse(reqPStr);
        // When parsing yields null, the item is skipped instead of being built with empty params.
        if (null == data) {
            return null;
        }

        // Target and vias are resolved only when a start location is set.
        if (data.startLocation != null) {

            data.startLocation = resolveHistoryLocation(data.startLocation);

            if (data instanceof ConnectionRequestParams) {

                ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) data;

                connectionRequestParams.targetLocation = resolveHistoryLocation(
                        connectionRequestParams.targetLocation);

                // Walks the configured maximum number of vias, so the vias array needs at least
                // that many slots; null slots stay null.
                for (int i = 0; i < MainConfig.instance.getMaxVias(); i++) {
                    connectionRequestParams.vias[i] = resolveHistoryLocation(
                            connectionRequestParams.vias[i]);
                }

            }
        }

        KeyValueStore dataStore = AppConstants
                .getStore("favoritenlist_data");

        // Any value other than "1", including a missing entry, reads as not favorite.
        boolean isFavorite = "1".equals(dataStore.get(key + "ISFAVORITE"));

        if (dataStore.contains(key + "TIMESTAMP")) {
            // Long.parseLong throws NumberFormatException if the stored value is not numeric.
            surfingTstmp = Long.parseLong(dataStore.get(key + "TIMESTAMP"));
        }
        return new MutableHistoryItem<>(key, data).setMruTimestamp(surfingTstmp)
                .setFavorite(isFavorite);
    }

    @Override
    public void storeItem(@NonNull final HistoryItem<RequestParams> item) {

        HistoryStorageThread.storeHistory(new Runnable() {
            @Override
            public void run() {

                KeyValueStore reqPStore = AppConstants.getStore("favoritenlist_reqp");
                KeyValueStore dataStore = AppConstants
                        .getStore("favoritenlist_data");

                reqPStore.put(item.getKey(), item.getData().serialize(0));

                dataStore.put(item.getKey() + "TIMESTAMP",
                        String.valueOf(item.getMruTimestamp()));

                // The old flag is read before it is overwritten, so an event fires only on a
                // change: old null or "0" with a favorite item tracks "marked", old "1" with a
                // non-favorite item tracks "unmarked", and any other case tracks nothing.
                String oldIsFavorite = dataStore.get(item.getKey() + "ISFAVORITE");

                if (item.isFavorite()) {

                    if (oldIsFavorite == null || oldIsFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-marked");
                    }
                    dataStore.put(item.getKey() + "ISFAVORITE", "1");

                } else {

                    if (oldIsFavorite != null && !oldIsFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-unmarked");
                    }

                    // Written as "0" rather than removed, so a later unmark of this key finds "0"
                    // and sends no event.
                    dataStore.put(item.getKey() + "ISFAVORITE", "0");
                }

            }
        });
    }
}

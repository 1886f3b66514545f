/*
 * Keeps process-wide, lazily created repositories for request, location and connection history and
 * sends adds, deletes and favorite changes to the right one. The three persisted repositories are
 * the roots. The filtered and sorted views are built from those roots on first access and then
 * cached, so each view keeps the root instance that existed when it was made. resetRepositories
 * nulls every field so the next getter builds fresh instances, while reloadAll reloads the
 * existing roots from their stores. getSmartLocation, add(Location), markAsFavorite(Location) and
 * isFavorite(Location) first resolve a location with getMainMastOrThis(), so a stop and its main
 * mast share one entry and one favorite flag. Station board favorites live either in the request
 * history or on the start location, depending on the STBOARD_SHOW_STBOARD_FAVORITES config flag.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.talnolor.CalendarDate;
import app.talnolor.Connection;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;
import app.talnolor.StationBoardQuery;

import java.util.Collection;

public class History {
    /**
     * Root repositories. Each stays null until its getter first creates it, and resetRepositories
     * sets it back to null.
     */
    public static RequestParamsHistoryRepository requestParamsHistoryRepository;
    public static LocationHistoryRepository locationHistoryRepository;
    public static ConnectionHistoryRepository connectionHistoryRepository;

    /**
     * Derived views over the roots, cached after first access. resetRepositories clears them
     * together with the roots, so no view keeps wrapping a discarded root.
     */
    public static FilteredHistoryRepository<RequestParams> connectionRequestHistory;
    public static FilteredHistoryRepository<RequestParams> stationTableRequestHistory;
    public static HistoryRepository<SmartLocation> locationHistory;
    public static HistoryRepository<SmartLocation> stationHistory;
    public static HistoryRepository<SmartLocation> quickAccessLocationHistory;
    public static HistoryRepository<SmartLocation> regularAccessLocationHistory;
    /**
     * Created in getConnectionHistory separately from connectionHistoryRepository. The future and
     * past connection views filter this instance.
     */
    public static RoleAwareConnectionHistoryRepository connectionHistory;
    public static FilteredHistoryRepository<Connection> futureConnectionHistory;
    public static FilteredHistoryRepository<Connection> pastConnectionHistory;

    public static ActiveConnectionRepository activeConnectionRepository;

    /**
     * Goes through the getters, so a root that does not exist yet is created, and its constructor
     * already loads the store. Cached views are not rebuilt.
     */
    public static void reloadAll() {
        getLocationHistoryRepository().reload();
        getRequestParamsHistoryRepository().reload();
        getConnectionHistoryRepository().reload();
    }

    /**
     * Drops every cached repository and view so that the next getter call rebuilds it. The
     * underlying stores are left untouched.
     */
    @VisibleForTesting
    public static void resetRepositories() {
        requestParamsHistoryRepository = null;
        locationHistoryRepository = null;
        connectionHistoryRepository = null;
        connectionRequestHistory = null;
        stationTableRequestHistory = null;
        locationHistory = null;
        stationHistory = null;
        quickAccessLocationHistory = null;
        regularAccessLocationHistory = null;
        connectionHistory = null;
        futureConnectionHistory = null;
        pastConnectionHistory = null;
        activeConnectionRepository = null;
    }

    // query history

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static RequestParamsHistoryRepository getRequestParamsHistoryRepository() {
        // Created on first call. The PersistedHistoryRepository constructor reloads from the store
        // right away, so the first access pays for the load.
        if (requestParamsHistoryRepository == null) {
            requestParamsHistoryRepository = new RequestParamsHistoryRepository();
        }
        return requestParamsHistoryRepository;
    }

    @NonNull
    public static HistoryRepository<RequestParams> getStationTableRequestHistory() {
        if (stationTableRequestHistory == null) {
            // View over the shared request history that keeps only station board queries.
            // getConnectionRequestHistory filters the same root for ConnectionRequestParams.
            stationTableRequestHistory = new FilteredHistoryRepository<>(
                    getRequestParamsHistoryRepository(),
                    (item) -> item.getData() instanceof StationBoardQuery
            );
        }
        return stationTableRequestHistory;
    }

    public static void delete(@Nullable Location loc) {
        if (loc != null) {
            // Wraps the location as given, without resolving getMainMastOrThis() as the add and
            // favorite paths do.
            getLocationHistoryRepository().delete(new SmartLocation(loc));
        }
    }

    /**
     * Returns the stored SmartLocation of the location's main mast, or a new SmartLocation for the
     * given location if none is stored.
     *
     * @param location the location
     * @return the SmartLocation
     */
    @NonNull
    public static SmartLocation getSmartLocation(@NonNull Location location) {
        // Looks up by the main mast, so a stop and its main mast resolve to the same stored entry
        // with its favorite and mru data.
        HistoryItem<SmartLocation> item = getLocationHistoryRepository().getItem(location.getMainMastOrThis());
        // When nothing is stored, the new SmartLocation wraps the location exactly as passed.
        return item != null ? item.getData() : new SmartLocation(location);
    }

    public static void add(@NonNull Location location) {
        // Because the main mast is resolved before getSmartLocation, both the lookup and any newly
        // created SmartLocation refer to the main mast, so a stop is stored under it.
        getLocationHistoryRepository().put(getSmartLocation(location.getMainMastOrThis()));
    }

    public static void add(@NonNull ConnectionRequestParams query) {
        // Requests without start or target are skipped, as are requests with a ticket set. For a
        // request missing either location, RequestParamsHistoryRepository.getKey would otherwise
        // give an empty key.
        if (query.startLocation == null || query.targetLocation == null || query.ticket != null) {
            return;
        }
        // put returns false when isAccepted rejects the request because not all of its locations
        // are favorable. For a request already stored it returns true and refreshes the mru
        // timestamp, so its locations are refreshed as well.
        if (getRequestParamsHistoryRepository().put(query)) {
            // only add the locations, if the request gets added
            for (Location location : (Collection<Location>) query.getLocations(0).values()) {
                add(location);
            }
        }
    }

    public static void add(@NonNull StationBoardQuery query) {
        // Unlike connection requests, a station board query gets no start, target or ticket check
        // here.
        if (getRequestParamsHistoryRepository().put(query)) {
            // only add the locations, if the query gets added
            for (Location location : (Collection<Location>) query.getLocations(0).values()) {
                add(location);
            }
        }
    }

    public static void delete(@Nullable RequestParams query) {
        // Null is passed on and ignored by PersistedHistoryRepository.delete. A deleted query
        // stays restorable through the deleted-item LiveData.
        getRequestParamsHistoryRepository().delete(query);
    }

    public static boolean markAsFavorite(@Nullable Location location, boolean isFavorite) {
        if (location == null) {
            return false;
        }
        // Favoriting goes through getSmartLocation so that stored data is reused. Unfavoriting
        // only needs the key, so a fresh SmartLocation of the main mast is enough.
        SmartLocation smartLocation = isFavorite ? getSmartLocation(location.getMainMastOrThis()) : new SmartLocation(location.getMainMastOrThis());
        return getLocationHistoryRepository().markAsFavorite(smartLocation, isFavorite);
    }

    public static boolean markAsFavorite(@Nullable ConnectionRequestParams query, boolean isFavorite) {
        // Returns false for null and for unfavoriting an unknown request. Favoriting an unknown
        // request adds it if isAccepted allows it.
        return getRequestParamsHistoryRepository().markAsFavorite(query, isFavorite);
    }

    public static void markAsFavorite(@NonNull StationBoardQuery query, boolean isFavorite) {
        // With the flag off, which is the default, a station board favorite is recorded as the
        // favorite flag of its start location instead of as a request.
        boolean storeStationTableRequestsInFavorites = MainConfig.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false);
        if (!storeStationTableRequestsInFavorites) {
            markAsFavorite(query.startLocation, isFavorite);
            return;
        }
        // The boolean result of markAsFavorite is discarded here.
        getRequestParamsHistoryRepository().markAsFavorite(query, isFavorite);
    }

    public static boolean isFavorite(@Nullable ConnectionRequestParams queryParams) {
        // A null or unknown query yields no item, so the method returns false.
        HistoryItem<RequestParams> item = getRequestParamsHistoryRepository().getItem(queryParams);
        return item != null && item.isFavorite();
    }

    public static boolean isFavorite(@Nullable Location location) {
        if (location == null) {
            return false;
        }
        HistoryItem<SmartLocation> item = getLocationHistoryRepository().getItem(location.getMainMastOrThis());
        return item != null && item.isFavorite();
    }

    public static boolean isFavorite(@NonNull StationBoardQuery query) {
        // Reads the same flag as markAsFavorite(StationBoardQuery), so a favorite is looked up
        // where it was stored.
        boolean storeStationTableRequestsInFavorites = MainConfig.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false);
        if (!storeStationTableRequestsInFavorites) {
            return isFavorite(query.startLocation);
        }
        HistoryItem<RequestParams> item = getRequestParamsHistoryRepository().getItem(query);
        return item != null && item.isFavorite();
    }

    public static boolean isFavorite(@Nullable SmartLocation location) {
        // Delegates with the wrapped location, so the check also resolves to its main mast.
        return location != null && isFavorite(location.getLocation());
    }

    // location history

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static LocationHistoryRepository getLocationHistoryRepository() {
        if (locationHistoryRepository == null) {
            locationHistoryRepository = new LocationHistoryRepository();
        }
        return locationHistoryRepository;
    }

    @NonNull
    public static HistoryRepository<SmartLocation> getLocationHistory() {
        // Each location view is created once from the same location repository with different
        // sortedAndFiltered arguments and is then reused.
        if (locationHistory == null) {
            locationHistory = getLocationHistoryRepository().sortedAndFiltered();
        }
        return locationHistory;
    }

    @NonNull
    public static HistoryRepository<SmartLocation> getStationHistory() {
        if (stationHistory == null) {
            stationHistory = getLocationHistoryRepository().sortedAndFiltered(true);
        }
        return stationHistory;
    }

    @NonNull
    public static HistoryRepository<SmartLocation> getQuickAccessLocationHistory() {
        if (quickAccessLocationHistory == null) {
            quickAccessLocationHistory = getLocationHistoryRepository().sortedAndFiltered(false, true, false);
        }
        return quickAccessLocationHistory;
    }

    @NonNull
    public static HistoryRepository<SmartLocation> getRegularAccessLocationHistory() {
        if (regularAccessLocationHistory == null) {
            regularAccessLocationHistory = getLocationHistoryRepository().sortedAndFiltered(false, false, true);
        }
        return regularAccessLocationHistory;
    }

    // connection history

    @NonNull
    public static ConnectionHistoryRepository getConnectionHistoryRepository() {
        if (connectionHistoryRepository == null) {
            connectionHistoryRepository = new ConnectionHistoryRepository();
        }
        return connectionHistoryRepository;
    }

    @NonNull
    public static ActiveConnectionRepository getActiveConnectionRepository() {
        if (activeConnectionRepository == null) {
            activeConnectionRepository = new ActiveConnectionRepository();
        }
        return activeConnectionRepository;
    }

    @NonNull
    public static HistoryRepository<RequestParams> getConnectionRequestHistory() {
        if (connectionRequestHistory == null) {
            connectionRequestHistory = new FilteredHistoryRepository<>(
                    getRequestParamsHistoryRepository(),
                    (item) -> item.getData() instanceof ConnectionRequestParams
            );
        }
        return connectionRequestHistory;
    }

    @NonNull
    public static HistoryRepository<Connection> getConnectionHistory() {
        if (connectionHistory == null) {
            // Built on its own rather than wrapping connectionHistoryRepository, so it is not
            // covered by reloadAll.
            connectionHistory = new RoleAwareConnectionHistoryRepository(2);
        }
        return connectionHistory;
    }

    public static void add(Connection connection, CalendarDate timestamp) {
        // The request is left null, so only the connection and the given timestamp are recorded.
        // getConnectionHistory is typed as HistoryRepository, so the next line casts back to reach
        // the put that takes ConnectionData.
        ConnectionHistoryRepository.ConnectionData data = new ConnectionHistoryRepository.ConnectionData(null, connection, timestamp);
        ((RoleAwareConnectionHistoryRepository) getConnectionHistory()).put(data);
    }

    public static void delete(@Nullable Connection connection, boolean finally_delete) {
        // With finally_delete false, the connection stays restorable through restoreDeletedItem.
        getConnectionHistory().delete(connection);
        if (finally_delete) {
            // drop the kept deleted item, so it can no longer be restored
            getConnectionHistory().finallyRemoveDeletedItem();
        }
    }

    public static boolean isStored(@Nullable Connection connection) {
        return getConnectionHistory().getItem(connection) != null;
    }

    @Nullable
    public static CalendarDate getConnectionRequestTimestamp(@Nullable Connection connection) {
        HistoryItem<Connection> item = getConnectionHistory().getItem(connection);
        // Unknown connections and items that are not a ConnectionHistoryItem both yield null
        // instead of a cast failure.
        return item instanceof ConnectionHistoryItem ? ((ConnectionHistoryItem)item).getRequestTimestamp()  : null;
    }

    @NonNull
    public static HistoryRepository<Connection> getFutureConnectionHistory() {
        if (futureConnectionHistory == null) {
            // The future and past predicates are complements on isExpired. For a
            // MutableConnectionHistoryItem, that flag is computed once in its constructor from
            // EXPIRATION_TIME minutes after the end time.
            futureConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(),
                    (item) -> !((ConnectionHistoryItem) item).isExpired(), null);
        }
        return futureConnectionHistory;
    }

    @NonNull
    public static HistoryRepository<Connection> getPastConnectionHistory() {
        if (pastConnectionHistory == null) {
            pastConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(),
                    (item) -> ((ConnectionHistoryItem) item).isExpired(), null);
        }
        return pastConnectionHistory;
    }
}

/*
 * Keeps request history for connection requests and station board queries on top of
 * PersistedHistoryRepository, backed by a RequestParamsHistoryStore. Before storing, each request
 * is copied: connection requests with a flag mask that also depends on
 * HISTORY_STORE_REQUEST_OPTIONS, and station board queries through their copy constructor. Keys
 * join location history keys with a hashCodeWith value over a fixed mask. A request is accepted
 * only when all its locations are favorable, and any other RequestParams subtype throws.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;
import app.talnolor.StationBoardQuery;

public class RequestParamsHistoryRepository extends PersistedHistoryRepository<RequestParams> {
    /**
     * Create a new RequestParamsHistoryRepository.
     */
    public RequestParamsHistoryRepository() {
        // The superclass constructor calls reload. Its rekeyItems runs this class's getKey, and
        // createMutableItem for any item whose key changed, before this constructor body finishes.
        super(new RequestParamsHistoryStore());
    }

    public final static int MASK_STATION_TABLE_HISTORY_KEY = 387;

    /**
     * Create a new MutableHistoryItem, either as a ConnectionRequestParams or a StationBoardQuery.
     * Throws an {@link IllegalArgumentException} if the item type is not supported.
     *
     * @param item the TalnolorRequestParams
     * @param known the known history item, or null
     * @return an implementation of the HistoryItem
     */
    @Override
    public final @NonNull
    MutableHistoryItem<RequestParams> createMutableItem(@NonNull RequestParams item, @Nullable HistoryItem<RequestParams> known) {
        RequestParams params;
        if (item instanceof ConnectionRequestParams) {
            int flags = 0x38cf;
            // When HISTORY_STORE_REQUEST_OPTIONS is false, 512 is added to the copy mask, and
            // getKey adds 512 to its hash mask under the same condition.
            if (!MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)) {
                flags |= 512;
            }
            params = new ConnectionRequestParams((ConnectionRequestParams) item, flags);
        } else if (item instanceof StationBoardQuery) {
            params = new StationBoardQuery((StationBoardQuery) item);
        } else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
        return super.createMutableItem(params, known);
    }

    @Override
    public final boolean isAccepted(@NonNull RequestParams item) {
        // A rejected request is never put. During applyRevitalizedLocations it is set to null in
        // the item map and then dropped by rekeyItems.
        return item.allLocationsFavorable();
    }

    @Override
    public @NonNull
    final String getKey(@NonNull RequestParams query) {
        if (query instanceof ConnectionRequestParams) {
            ConnectionRequestParams connParams = (ConnectionRequestParams) query;

            // empty history key when start or destination is missing
            if (connParams.startLocation == null || connParams.targetLocation == null) {
                return "";
            }

            // The start key, target key and masked hash are joined by newlines into one key.
            return connParams.startLocation.getHistoryKey() + "\n" +
                    connParams.targetLocation.getHistoryKey() + "\n" +
                    connParams.hashCodeWith((MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) ? 0 : 512) | 0x38cf | 0x100);
        } else if (query instanceof StationBoardQuery) {
            StationBoardQuery stationBoardQuery = (StationBoardQuery) query;
            // A station board key is the start location's history key plus the query hash over
            // MASK_STATION_TABLE_HISTORY_KEY.
            return stationBoardQuery.startLocation.getHistoryKey() + "\n" +
                    stationBoardQuery.hashCodeWith(MASK_STATION_TABLE_HISTORY_KEY);
        } else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
    }
}

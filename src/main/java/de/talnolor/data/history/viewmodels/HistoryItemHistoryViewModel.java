/*
 * Wraps a history item as a list row and picks the row type from the class of its data. For
 * connection request params, the type depends on whether the item is a nearby favorite. Rows have
 * the same content when their type, item id and favorite flag all match.
 */
package de.talnolor.data.history.viewmodels;

import androidx.annotation.NonNull;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.NearbyFavoriteItem;
import de.talnolor.data.history.SmartLocation;

import app.talnolor.Connection;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.StationBoardQuery;

/**
 * Contains a history item and all informations to interpret it
 */
public class HistoryItemHistoryViewModel<T> extends HistoryViewModel {

    @NonNull
    public final HistoryItem<T> historyItem;

    public HistoryItemHistoryViewModel(@NonNull HistoryItem<T> item) {
        super(typeFor(item));
        historyItem = item;
    }

    @Override
    public boolean areContentsTheSame(@NonNull HistoryViewModel item) {

        // The cast depends on equal type meaning item also wraps a history item; a changed
        // favorite flag then makes the row differ.
        if (super.areContentsTheSame(item)) {
            HistoryItemHistoryViewModel historyItemHistoryViewModel = (HistoryItemHistoryViewModel) item;
            return historyItemHistoryViewModel.getHistoryItem().isFavorite() == historyItem.isFavorite();
        }

        return false;
    }

    private static <T> int typeFor(@NonNull HistoryItem<T> item) {

        T data = item.getData();

        if (data instanceof SmartLocation) {
            return HistoryViewModel.TYPE_LOCATION;
        } else if (data instanceof Connection) {
            return HistoryViewModel.TYPE_CONNECTION;
        } else if (data instanceof ConnectionRequestParams) {
            // Checked inside the request-params case, so nearby favorites get their own row type
            // instead of the plain location-request type.
            if (item instanceof NearbyFavoriteItem) {
                return HistoryViewModel.TYPE_NEARBY_FAVORITE;
            }
            return HistoryViewModel.TYPE_LOCATION_REQUEST;
        } else if (data instanceof StationBoardQuery) {
            return HistoryViewModel.TYPE_STATION_BOARD_REQUEST;
        } else {
            // Any other data type makes the constructor throw.
            throw new IllegalArgumentException("No HistoryViewModel found for the given type: " + item.getClass().getName());
        }
    }

    @Override
    public long getItemId() {

        if (historyItem.getData() instanceof SmartLocation) {
            // Locations are identified by the data's hash, other items by their key's hash,
            // widened from int to long.
            return historyItem.getData().hashCode();
        } else {
            return historyItem.getKey().hashCode();
        }
    }

    @NonNull
    public HistoryItem<T> getHistoryItem() {
        return historyItem;
    }
}

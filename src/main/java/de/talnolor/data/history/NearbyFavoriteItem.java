package de.talnolor.data.history;

import androidx.annotation.NonNull;

import app.talnolor.ConnectionRequestParams;

/**
 * A history entry that offers a trip from the current position to a favourite location; the lists
 * show it with a view of its own.
 */
public class NearbyFavoriteItem extends MutableHistoryItem<ConnectionRequestParams> {

    public NearbyFavoriteItem(@NonNull String key, @NonNull ConnectionRequestParams data) {
        super(key, data);
    }
}

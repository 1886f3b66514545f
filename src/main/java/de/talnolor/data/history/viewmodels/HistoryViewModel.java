package de.talnolor.data.history.viewmodels;

import androidx.annotation.NonNull;

/**
 * Contains all specific informations to display the history item
 * in the history view
 */
public abstract class HistoryViewModel {
    /**
     * Values are not in declaration order and 4 is unused; keep them distinct because they select
     * the view type.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_LOCATION_REQUEST = 2;
    public static final int TYPE_CONNECTION = 1;
    public static final int TYPE_STATION_BOARD_REQUEST = 3;
    public static final int TYPE_NEARBY_FAVORITE = 7;
    public static final int TYPE_EMPTY_LIST_TEXT = 5;
    public static final int TYPE_HEADER = 6;

    public final int type;

    public HistoryViewModel(int type) {
        this.type = type;
    }

    /**
     * Items count as unchanged when type and id match; subclasses may add more checks.
     */
    public boolean areContentsTheSame(@NonNull HistoryViewModel item) {
        return type == item.type && getItemId() == item.getItemId();
    }

    public int getType() {
        return type;
    }

    /**
     * Returns an id to determine if the model is for the same object
     * @return a stable id
     */
    public abstract long getItemId();
}

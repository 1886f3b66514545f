package de.talnolor.data.history;

import androidx.annotation.NonNull;

/**
 * An entry of a history: the stored data with the key it is stored under, whether the user marked it
 * as a favourite, and when it was last used (the "most recently used" timestamp in epoch millis).
 */
public interface HistoryItem<T> {

    @NonNull
    String getKey();

    @NonNull
    T getData();

    boolean isFavorite();

    long getMruTimestamp();
}

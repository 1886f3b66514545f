package de.talnolor.data.history;

import androidx.annotation.NonNull;

/**
 * A history entry whose favourite state and timestamp the repositories and stores set while building
 * it; the setters return the item, so that they can be chained.
 */
public class MutableHistoryItem<T> implements HistoryItem<T> {

    @NonNull
    private final String key;
    @NonNull
    private final T data;
    private boolean favorite;
    private long mruTimestamp;

    public MutableHistoryItem(@NonNull String key, @NonNull T data) {
        this.key = key;
        this.data = data;
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
    }

    @NonNull
    @Override
    public T getData() {
        return data;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public long getMruTimestamp() {
        return mruTimestamp;
    }

    @NonNull
    public MutableHistoryItem<T> setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    @NonNull
    public MutableHistoryItem<T> setMruTimestamp(long mruTimestamp) {
        this.mruTimestamp = mruTimestamp;
        return this;
    }
}

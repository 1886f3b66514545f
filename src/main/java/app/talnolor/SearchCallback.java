/*
 * Callback for a search's life cycle, from request and start through loaded data or cancellation.
 * Each method is annotated to run on the main thread.
 */
package app.talnolor;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SearchCallback extends BaseCallback {

    /**
     * Tells which kind of search an event refers to.
     */
    enum SearchMode {
        SEARCH,
        REFRESH_ALL,
        REFRESH_SINGLE,
        SCROLL_UP,
        SCROLL_DOWN,
        PARTIAL_SEARCH,
        NOP
    }

    @MainThread
    void onSearchRequested(SearchMode mode);

    @MainThread
    void onSearchStarted(SearchMode mode, SearchRequest connection);

    @MainThread
    void onDataLoaded(@NonNull Connection connection, @Nullable SearchRequest optionalRequest);

    @MainThread
    void onSearchCancelled(SearchMode mode);

}

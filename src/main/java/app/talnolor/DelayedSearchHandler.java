package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.DateTimeUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper object for implementing search-as-you-type with optional
 * current location support.
 * <p>
 * The handler expects queries to be passed via
 * {@link #onQueryChanged(String)}.
 * <p>
 * Use {@link #results} for finding the latest {@link SearchTask#performSearch(String, GeoPositioning)}
 * results, a possible error via {@link #errorMessage} and
 * toggles any loading state via {@link #isLoading}.
 */
public abstract class DelayedSearchHandler implements SearchInputListener {
    public final Context context;
    public final int delayMillis;
    public final int minQueryLength;
    public final boolean useLocation;
    public final boolean locationDisabled;

    /**
     * Live data with the latest search result
     */
    @NonNull
    public MutableLiveData<SearchResult> results = new MutableLiveData<>();

    /**
     * Current error message, if any.
     */
    @NonNull
    public MutableLiveData<CharSequence> errorMessage = new MutableLiveData<>();

    /**
     * Set to {@code true} while the search is loading, to {@code false} if loading is finished
     */
    @NonNull
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    @Nullable
    public Timer timer = new Timer();

    @NonNull
    public String query = "";

    @Nullable
    public GeoPositioning currentPosition;

    @Nullable
    public String lastSearchedQuery;
    @Nullable
    public GeoPositioning lastSearchPosition;

    public SearchTask searchTask;

    /**
     * Create a DelayedSearchHandler instance.
     *
     * @param context          a Context
     * @param delayMillis      number of milliseconds the incoming search requests are delayed.
     * @param minQueryLength   the minimum length a request must be to be performed.
     * @param useLocation      whether the location is used, for the subclass implementation
     * @param locationDisabled if set, location updates are ignored
     */
    public DelayedSearchHandler(@NonNull Context context, int delayMillis, int minQueryLength, boolean useLocation, boolean locationDisabled) {
        this.context = context;
        this.delayMillis = delayMillis;
        this.minQueryLength = minQueryLength;
        this.useLocation = useLocation;
        this.locationDisabled = locationDisabled;

        this.results.setValue(new SearchResult());
        this.isLoading.setValue(false);
    }

    @Override
    public final void onLocationChanged(@NonNull GeoPositioning geoPositioning) {
        // When location is disabled, position updates are ignored completely and currentPosition
        // stays unchanged.
        if (locationDisabled) {
            return;
        }

        boolean shouldStartSearch;
        synchronized (DelayedSearchHandler.this) {
            // A new position starts a search right away only if nothing else has changed since the
            // last search, and the check is made before currentPosition is updated.
            if (geoPositioning.equals(currentPosition)) {
                shouldStartSearch = false;
            } else {
                shouldStartSearch = !shouldSearch();
                currentPosition = geoPositioning;
            }
        }

        if (shouldStartSearch) {
            startSearch();
        }
    }

    @Override
    @UiThread
    public final void onLocationUnavailable() {
        // Cancels pending work and drops the timer; startSearch builds a new timer when it next
        // runs.
        if (searchTask != null) searchTask.cancel();
        if (timer != null) timer.cancel();
        timer = null;
    }

    @Override
    public final void onQueryChanged(String query) {
        // A null query counts as empty, which is below any positive minimum length.
        this.query = query != null ? query : "";
        startSearch();
    }

    /**
     * @return true if the query or the location changed since the last search
     */
    public final boolean shouldSearch() {
        // True when the query differs from the last one searched, or the position differs,
        // including a change from none to some.
        return !query.equals(lastSearchedQuery) || (lastSearchPosition == null && currentPosition != null) || (lastSearchPosition != null && !lastSearchPosition.equals(currentPosition));
    }

    /**
     * Cancels a pending search and, if the query is long enough, schedules a task from
     * {@link #createSearchTask()} to run after the delay.
     */
    @UiThread
    public final void startSearch() {
        if (searchTask != null) {
            searchTask.cancel();
        }

        errorMessage.postValue(null);

        // A too-short query resets the results to empty and clears loading instead of searching.
        if (query.length() < minQueryLength) {
            results.postValue(new SearchResult());
            errorMessage.postValue(null);
            isLoading.postValue(false);

            return;
        }
        searchTask = createSearchTask();

        Date defaultDate = new Date(DateTimeUtils.getCurrentTimeMillis());
        // The task fires delayMillis after now; with a delay of 300 ms a query typed at t runs at
        // t+300 unless a later keystroke cancels it first.
        defaultDate.setTime(defaultDate.getTime() + delayMillis);

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(searchTask, defaultDate);
    }

    @UiThread
    public abstract SearchTask createSearchTask();

    /**
     * Search task scheduled by {@link #startSearch()}; it calls {@link #performSearch}
     * for performing the search on a worker thread
     */
    public abstract class SearchTask extends TimerTask {
        /**
         * Not volatile; it is set from the caller of cancel and read on the timer thread.
         */
        public boolean cancelled;

        /**
         * Posts isLoading state if not cancelled
         *
         * @param isLoading Set to {@code true} while the search is loading, to {@code false} if loading is finished
         */
        public final void postResult(boolean isLoading) {
            if (!cancelled) {
                DelayedSearchHandler.this.isLoading.postValue(isLoading);
            }
        }

        /**
         * Marks the task as cancelled so that no further loading state is posted.
         */
        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        /**
         * Runs on the timer thread and performs the search if the query or the location changed.
         */
        @Override
        public final void run() {
            if (cancelled) {
                return;
            }

            // Query and position are checked and recorded under the handler lock, so the same
            // state is not searched twice.
            boolean proceed = false;
            synchronized (DelayedSearchHandler.this) {
                if (shouldSearch()) {
                    proceed = true;
                    lastSearchedQuery = query;
                    lastSearchPosition = currentPosition;
                }
            }
            if (!proceed) {
                return;
            }

            // Reads the last-searched fields outside the lock, so a concurrent run may have
            // replaced them by then.
            performSearch(lastSearchedQuery, lastSearchPosition);
        }

        /**
         * Performs the search on a worker thread.
         *
         * @param query    the query to search for
         * @param location current location to use for the query, can be null.
         */
        @WorkerThread
        public abstract void performSearch(@NonNull String query, @Nullable GeoPositioning location);
    }

    /**
     * Utility function to check if all words of a query match the start of a word in a text.
     *
     * @param query    query to check
     * @param haystack text whose words are checked
     * @return true if all words are at start of any word of {@code haystack}, false otherwise
     */
    public static boolean matchesAllWords(String query, String haystack) {
        // user query words
        String[] userQueryParts = query.trim().toLowerCase().split("\\W");

        // check if all words match
        for (String userQueryPart : userQueryParts) {
            boolean matches = false;

            // split the haystack as well
            String[] suburbParts = haystack.trim().toLowerCase().split("\\W");
            for (String suburbPart : suburbParts) {
                if (suburbPart.startsWith(userQueryPart)) {
                    matches = true;
                    break;
                }
            }

            if (!matches) {
                return false;
            }
        }
        return true;
    }
}

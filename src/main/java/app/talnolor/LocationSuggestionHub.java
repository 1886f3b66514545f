/*
 * Combines several search sources behind one SearchInputListener, and the constructor decides
 * which sources exist. Each location or query event is forwarded to every registered handler. Each
 * handler's results, error message and loading LiveData feed the hub's three MediatorLiveData
 * through observers tagged with the source key. Per-source state sits in SourceEntry objects in
 * the sources map, and updateHint reads their hint fields to choose a hint when the combined
 * result is empty.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.UiThread;
import androidx.lifecycle.MediatorLiveData;

import de.talnolor.positioning.GeoPositioning;

import java.util.HashMap;
import java.util.Iterator;

public final class LocationSuggestionHub implements SearchInputListener {
    public final MediatorLiveData<SearchResult> resultsLive = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> hasResultsLive = new MediatorLiveData<>();
    public final MediatorLiveData<CharSequence> hintLive = new MediatorLiveData<>();
    /**
     * There is one entry per source key, and HashMap iteration order decides both the forwarding
     * order and which non-empty hint updateHint finds first.
     */
    public final HashMap<SearchSuggestion.Source, SourceEntry> sources = new HashMap<>();

    public static final class SourceEntry {
        public boolean dirty;
        public CharSequence hint;
        public SearchResult results;
        public final SearchInputListener source;

        public SourceEntry(DelayedSearchHandler handler) {
            this.source = handler;
        }
    }

    /**
     * HISTORY is added unless onlineOnly is set, ONLINE only when online is set, and CONTACTS only
     * when neither restricted nor onlineOnly is set. With online false and onlineOnly true the map
     * stays empty, and every forwarded event does nothing.
     */
    public LocationSuggestionHub(Context context, boolean online, boolean restricted, String serverProduct, String mgateExt, boolean onlineOnly) {
        if (!onlineOnly) {
            addSource(SearchSuggestion.Source.HISTORY, new HistorySearchHandler(context, restricted));
        }
        if (online) {
            addSource(SearchSuggestion.Source.ONLINE, new OnlineSearchHandler(context, serverProduct, restricted, mgateExt));
        }
        if (!restricted && !onlineOnly) {
            addSource(SearchSuggestion.Source.CONTACTS, new ContactSearchProvider(context));
        }
    }

    @Override // app.talnolor.SearchInputListener
    public final void onLocationChanged(GeoPositioning geoPositioning) {
        for (SourceEntry entry : this.sources.values()) {
            entry.source.onLocationChanged(geoPositioning);
        }
    }

    @Override // app.talnolor.SearchInputListener
    @UiThread
    public final void onLocationUnavailable() {
        for (SourceEntry entry : this.sources.values()) {
            entry.source.onLocationUnavailable();
        }
    }

    @Override // app.talnolor.SearchInputListener
    public final void onQueryChanged(String query) {
        for (SourceEntry entry : this.sources.values()) {
            entry.source.onQueryChanged(query);
        }
    }

    /**
     * The three handler LiveData go to three different mediators: results to resultsLive,
     * errorMessage to hintLive and isLoading to hasResultsLive. Each observer receives the hub and
     * the source key.
     */
    public final void addSource(SearchSuggestion.Source source, DelayedSearchHandler handler) {
        SourceEntry entry = new SourceEntry(handler);
        this.sources.put(source, entry);
        this.resultsLive.addSource(handler.results, new ClickObserver(1, this, source));
        this.hintLive.addSource(handler.errorMessage, new ObserverCallback(1, this, source));
        this.hasResultsLive.addSource(handler.isLoading, new SwitchingObserver(1, this, source));
    }

    public final void copyResults(SearchSuggestion.Source source, SearchResult searchResult) {
        // The source must have been added, because an unknown key gives a null entry and a
        // NullPointerException here.
        searchResult.addAll(this.sources.get(source).results);
    }

    public final boolean hasResults(SearchSuggestion.Source source) {
        SourceEntry entry = this.sources.get(source);
        // Returns false for an unknown source, for results that are still null, and for an empty
        // result set.
        return (entry == null || entry.results == null || entry.results.isEmpty()) ? false : true;
    }

    public final void updateHint() {
        CharSequence charSequence;
        SearchResult value = this.resultsLive.getValue();
        // A hint is only looked for when resultsLive holds an empty result. A null or non-empty
        // result sets the candidate to null, which clears any shown hint.
        if (value == null || !value.isEmpty()) {
            charSequence = null;
        } else {
            charSequence = null;
            Iterator<SourceEntry> it = this.sources.values().iterator();
            while (it.hasNext()) {
                SourceEntry entry = it.next();
                if (entry.hint != null && entry.hint.length() > 0) {
                    charSequence = entry.hint;
                    break;
                }
            }
        }
        // This skips setValue when nothing would change. If the current and new values are both
        // null, or the current value equals the new one, it returns. For example, a current value
        // "x" and a new null fail equals, so the hint is cleared.
        if ((this.hintLive.getValue() != null || charSequence == null) && (this.hintLive.getValue() == null || this.hintLive.getValue().equals(charSequence))) {
            return;
        }
        this.hintLive.setValue(charSequence);
    }
}

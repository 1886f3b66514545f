package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.positioning.GeoPositioning;

import java.util.List;

/**
 * Search-as-you-type over the locations of the history: every history entry whose name (or alias)
 * matches all words of the query becomes a suggestion, in the history's order. An empty query
 * lists the whole history.
 */
public final class HistorySearchHandler extends DelayedSearchHandler {
    /** All kinds of locations are searched; otherwise only the station history. */
    public final boolean allTypes;

    public HistorySearchHandler(@NonNull Context context, boolean allTypes) {
        super(context, 0, 0, false, true);
        this.allTypes = allTypes;
    }

    @Override
    public SearchTask createSearchTask() {
        return new HistorySearchTask();
    }

    public final class HistorySearchTask extends SearchTask {
        @Override
        public void performSearch(@NonNull String query, @Nullable GeoPositioning location) {
            postResult(true);
            HistoryRepository<SmartLocation> history = allTypes ? History.getLocationHistory() : History.getStationHistory();
            List<HistoryItem<SmartLocation>> items = history.getItems();
            SearchResult result = new SearchResult();
            int index = 0;
            for (HistoryItem<SmartLocation> item : items) {
                SmartLocation smart = item.getData();
                if (smart == null) {
                    continue;
                }
                Location loc = smart.getLocation();
                String name = loc.getName() != null ? loc.getName() : "";
                String alias = smart.getAlias();
                if (query.trim().isEmpty() || matchesAllWords(query, name) || (alias != null && matchesAllWords(query, alias))) {
                    result.add(new SearchSuggestion(alias, alias != null ? name : null, null, loc, SearchSuggestion.Source.HISTORY, index++));
                }
            }
            postResult(false);
            if (!cancelled) {
                results.postValue(result);
            }
        }
    }
}

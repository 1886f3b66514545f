/*
 * Presents a local search source and a search repository as one provider. Their result lists merge
 * into combinedList with local results first, and a selection change in either source republishes
 * the merged selection, which prefers the local one. Queries, clears, clicks and selections go to
 * both sources, local first; recents go to the local source while it is active and to the
 * repository otherwise.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsViewModel implements SearchResultProvider {
    
    /**
     * Each list keeps the last value seen from one source, so either merge can use both: firstList
     * from the repository, secondList from the local source.
     */
    public List<SearchResult> firstList;
    public List<SearchResult> secondList;
    
    public MediatorLiveData<List<SearchResult>> combinedList = new MediatorLiveData();
    public MediatorLiveData<SearchResult> selectedItem = new MediatorLiveData();
    
    public final SearchRepository repository;
    public final LocalSearchSource localSource;
    
    public SearchResultsViewModel() {
        this.repository = new SearchRepository(new SearchConfig());
        this.localSource = new LocalSearchSource();
        // Both observers rebuild the whole list in the same order, whichever source changed: local
        // [a] and repository [b, c] give [a, b, c], and a source that has sent nothing yet, or
        // sent null, adds nothing.
        this.combinedList.addSource(this.repository.results, itemList -> {
            this.firstList = itemList;
            ArrayList mergedList = new ArrayList();
            List list = this.secondList;
            if (list != null) {
                mergedList.addAll(list);
            }
            list = this.firstList;
            if (list != null) {
                mergedList.addAll(list);
            }
            this.combinedList.setValue(mergedList);
        });
        this.combinedList.addSource(this.localSource.results, itemList -> {
            this.secondList = itemList;
            ArrayList mergedList = new ArrayList();
            List list = this.secondList;
            if (list != null) {
                mergedList.addAll(list);
            }
            list = this.firstList;
            if (list != null) {
                mergedList.addAll(list);
            }
            this.combinedList.setValue(mergedList);
        });
        // The changed item is not used directly; the value is recomputed through
        // getSelectedResult, so a local selection hides a repository one.
        this.selectedItem.addSource(this.repository.selection, item -> {
            this.selectedItem.setValue(this.getSelectedResult());
        });
        this.selectedItem.addSource(this.localSource.selection, item -> {
            this.selectedItem.setValue(this.getSelectedResult());
        });
    }
    
    @Override
    public final void setQuery(@Nullable String text) {
        this.localSource.setQuery(text);
        this.repository.setQuery(text);
    }
    
    @Override
    @NonNull
    public final MutableLiveData getQuery() {
        // Only the local source's query LiveData is exposed, although setQuery updates both
        // sources.
        return this.localSource.query;
    }
    
    @Override
    public final boolean isAvailable() {
        this.localSource.getClass();
        return true;
    }
    
    @Override
    public final void clear() {
        this.localSource.clear();
        this.repository.clear();
    }
    
    @Override
    public final boolean deleteRecent(String id) {
        LocalSearchSource local = this.localSource;
        // The local source's active flag decides which store owns recents; addRecent and
        // hasRecents follow the same rule.
        return local.active ? local.deleteRecent(id) : this.repository.deleteRecent(id);
    }
    
    @Override
    public final void addRecent(@NonNull SearchResult input, boolean packed) {
        LocalSearchSource local = this.localSource;
        if (local.active) {
            // The packed argument is not forwarded; true is passed either way.
            local.addRecent(input, true);
        } else {
            this.repository.addRecent(input, true);
        }
    }
    
    @Override
    @NonNull
    public final LiveData<SearchResult> getSelection() {
        return this.selectedItem;
    }
    
    @Override
    @NonNull
    public final LiveData<List<SearchResult>> getResults() {
        return this.combinedList;
    }
    
    @Override
    public final boolean hasRecents() {
        LocalSearchSource local = this.localSource;
        return local.active ? local.hasRecents() : this.repository.hasRecents();
    }
    
    @Override
    public final MutableLiveData getLoading() {
        // Loading state comes only from the local source.
        return this.localSource.loading;
    }
    
    @Override
    @Nullable
    public final SearchResult getSelectedResult() {
        SearchResult localSelection = this.localSource.selectedResult;
        // Falls back to the repository only when the local source has no selection.
        return localSelection != null ? localSelection : this.repository.getSelectedResult();
    }
    
    @Override
    public final void onResultClicked(@NonNull SearchResult item) {
        this.localSource.onResultClicked(item);
        this.repository.onResultClicked(item);
    }
    
    @Override
    public final void setSelectedResult(@Nullable SearchResult item) {
        this.localSource.setSelectedResult(item);
        this.repository.setSelectedResult(item);
    }
    
    @Override
    public final void refresh() {
        // Refresh reaches the local source only.
        this.localSource.refresh();
    }
    
}

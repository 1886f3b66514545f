/*
 * Location-search callback tied to an OnlineSearchHandler. It sets up the inner callback with
 * source ONLINE and the given search type, and builds each LocationRequestTask from the
 * presenter's searchContext and the search parameters.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class SelectionPresenterDelegate extends AbstractLocationSearch.LocationSearchCallback {
    public final OnlineSearchHandler presenter;

    public SelectionPresenterDelegate(OnlineSearchHandler presenter, int searchType) {
        // Der Presenter ist die umschließende Instanz des Callbacks
        presenter.super(SearchSuggestion.Source.ONLINE, searchType, true);
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public final LocationRequestTask createRequest(LocationSearchParams search) {
        return new LocationRequestTask(presenter.searchContext, search);
    }
}

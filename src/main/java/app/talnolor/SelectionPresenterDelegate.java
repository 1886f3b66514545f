package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Online search callback whose requests are built from the presenter's search context.
 */
public final class SelectionPresenterDelegate extends LocationSearch.LocationSearchCallback {
    public final SelectionPresenter presenter;

    public SelectionPresenterDelegate(SelectionPresenter presenter, int i) {
        // Der Presenter ist die umschließende Instanz des Callbacks
        presenter.super(SearchSuggestion.Source.ONLINE, i, true);
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public final SearchTask createRequest(LocationRequest4 search) {
        return new SearchTask(AppConstants.resolve(presenter.searchContext), search);
    }
}

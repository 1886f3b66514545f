package app.talnolor;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * The favourite button of a history entry: switches the entry's favourite state.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final HistoryItemView<?> view;

    public FavoriteClickListener(HistoryItemView<?> view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleFavorite();
    }
}

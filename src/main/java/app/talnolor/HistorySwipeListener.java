package app.talnolor;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.HorizontalSwipeLayout;

/**
 * Swipe to delete on a history entry: a completed swipe deletes the entry.
 */
public final class HistorySwipeListener implements HorizontalSwipeLayout.SwipeListener {
    public final HistoryItemView<?> view;

    public HistorySwipeListener(HistoryItemView<?> view) {
        this.view = view;
    }

    @Override
    public void onSwipe(HorizontalSwipeLayout layout) {
        view.deleteItem();
    }
}

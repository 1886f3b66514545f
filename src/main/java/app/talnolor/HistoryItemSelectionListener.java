package app.talnolor;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * Listener for changes to the selection state of a {@link de.talnolor.ui.history.view.HistoryItemView}
 *
 * <p>Simply delete the history item upon any selection
 */
public final class HistoryItemSelectionListener implements Disposable {
    /**
     * Deletes the history item as soon as it becomes selected; deselection is ignored.
     */
    public final HistoryItemView historyView;
    public HistoryItemSelectionListener(HistoryItemView historyView) {
        this.historyView = historyView;
    }

    @Override
    public final void onSelectionChanged(boolean selected) {
        if (selected) {
            historyView.deleteItem();
        }
    }
}

package app.talnolor;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * The long-press menu of a history entry: its delete item deletes the entry.
 */
public final class HistoryItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final HistoryItemView<?> view;

    public HistoryItemMenuListener(HistoryItemView<?> view) {
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == de.talnolor.spf.R.id.button_delete_history_item) {
            view.deleteItem();
            return true;
        }
        return false;
    }
}

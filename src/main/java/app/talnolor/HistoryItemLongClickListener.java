/*
 * Shows a popup menu for a history item on long press. The delete entry is shown only when the
 * item allows deletion and swipe-to-delete is off. If no menu entries are left visible, the popup
 * is not shown at all.
 */
package app.talnolor;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.android.R;
import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemLongClickListener implements View.OnLongClickListener {
    public final HistoryItemView view;

    public HistoryItemLongClickListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        HistoryItemView historyItemView = this.view;
        int defaultViewType = HistoryItemView.DEFAULT_VIEW_TYPE;
        PopupMenu popupMenu = new PopupMenu(historyItemView.getContext(), historyItemView);
        popupMenu.getMenuInflater().inflate(R.menu.haf_history_item_menu, popupMenu.getMenu());
        MenuItem deleteItem = popupMenu.getMenu().findItem(de.talnolor.spf.R.id.button_delete_history_item);
        // The null check keeps this working if the inflated menu lacks the delete entry.
        if (deleteItem != null) {
            deleteItem.setVisible(historyItemView.deleteAllowed && !historyItemView.swipeToDeleteEnabled);
        }
        if (popupMenu.getMenu().hasVisibleItems()) {
            popupMenu.setOnMenuItemClickListener(new HistoryItemMenuListener(historyItemView));
            popupMenu.show();
        }
        // Returning true consumes the long press even when no popup appeared.
        return true;
    }
}

/*
 * Long-click handler that forwards the item view's current candidate to its edit listener when
 * both are set.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;

public final class TakeMeThereLongClickListener implements View.OnLongClickListener {
    public final TakeMeThereItemView view;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TakeMeThereItemView takeMeThereItemView = this.view;
        int[] iArr = TakeMeThereItemView.DRAG_HOVERED_STATE;
        SmartLocationCandidate smartLocationCandidate = takeMeThereItemView.candidate;
        // If the candidate or the listener is missing, the long press is ignored.
        if (smartLocationCandidate != null) {
            TakeMeThereItemView.EditItemClickListener editItemClickListener = takeMeThereItemView.editListener;
            if (editItemClickListener != null) {
                editItemClickListener.onEditItemClick(smartLocationCandidate);
            }
        }
        // Returns true in every case, so the long press counts as handled even when nothing was
        // forwarded.
        return true;
    }

    public TakeMeThereLongClickListener(TakeMeThereItemView itemView) {
        this.view = itemView;
    }
}

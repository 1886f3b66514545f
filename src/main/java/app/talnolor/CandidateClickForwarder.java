/*
 * Passes edit clicks on a smart-location candidate on to whatever edit listener the given
 * TakeMeThereView holds when the click happens.
 */
package app.talnolor;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

public final class CandidateClickForwarder implements TakeMeThereItemView.EditItemClickListener {
    public final TakeMeThereView view;

    public CandidateClickForwarder(TakeMeThereView takeMeThereView) {
        view = takeMeThereView;
    }

    @Override
    public void onEditItemClick(SmartLocationCandidate smartLocationCandidate) {
        // The listener is read from the view on each click rather than captured at construction,
        // so one set or cleared later takes effect, and a null listener drops the click.
        TakeMeThereItemView.EditItemClickListener editItemClickListener = view.editListener;
        if (editItemClickListener != null) {
            editItemClickListener.onEditItemClick(smartLocationCandidate);
        }
    }
}

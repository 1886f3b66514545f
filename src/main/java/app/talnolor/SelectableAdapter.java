package app.talnolor;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of rows of which one can be selected (highlighted); a click moves the selection and
 * redraws the old and the new row.
 */
public abstract class SelectableAdapter extends RecyclerAdapterBase {

    /** The selected row, or {@link RecyclerView#NO_POSITION}. */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public SelectableAdapter(@LayoutRes int layoutRes) {
        super(layoutRes);
    }
}

package app.talnolor;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.ui.view.CustomListView;

/**
 * Supplies the item views of a {@link CustomListView}, which lays them out one below the other
 * (no recycling).
 */
public abstract class CustomListAdapter {

    /**
     * Set by the list the adapter is attached to.
     */
    @Nullable
    public CustomListView.AdapterObserver observer;

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract View getView(int position, CustomListView parent);

    /**
     * A view shown above the items, or null for none.
     */
    @Nullable
    public View getHeaderView(CustomListView parent) {
        return null;
    }

    /**
     * The view the list shows when it has no items, or null for none.
     */
    @Nullable
    public View getEmptyView(CustomListView parent) {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Tells the registered observers and the list the adapter is attached to that the items changed.
     */
    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
        if (observer != null) {
            observer.onChanged();
        }
    }
}

package app.talnolor;

import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * A {@link CustomListAdapter} whose subclasses give their items as getItemCount/getItemView (or
 * override getCount/getView directly).
 */
public abstract class SimpleListAdapter extends CustomListAdapter {

    public int getItemCount() {
        return 0;
    }

    public View getItemView(int position, CustomListView parent) {
        return null;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public View getView(int position, CustomListView parent) {
        return getItemView(position, parent);
    }
}

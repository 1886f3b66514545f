package app.talnolor;

import android.view.View;

import de.talnolor.ui.view.CustomListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.JourneyPropertyList;

/**
 * A list adapter over journey properties (AttributeListAdapter): the given selection of them, or all of the list's
 * when no selection is given; one item view per property, then the footer view if the subclass makes one.
 */
public abstract class ListAdapterBase extends CustomListAdapter {

    public final List<Object> items = new ArrayList<>();

    public ListAdapterBase(@Nullable JourneyPropertyList<?> all, @Nullable List<?> selection) {
        if (selection != null) {
            items.addAll(selection);
        } else if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                items.add(all.get(i));
            }
        }
    }

    @Nullable
    public abstract View createFooterView(CustomListView listView);

    public abstract View createItemView(int index, CustomListView listView);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, CustomListView parent) {
        return createItemView(position, parent);
    }
}

package de.rendavia.mticket.view.draggablelistview;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * An ArrayAdapter whose items keep their ids while a {@link DraggableListView} moves them, so the
 * list can follow the dragged item.
 */
public class DraggableArrayAdapter<T> extends ArrayAdapter<T> {

    private final HashMap<T, Long> idMap = new HashMap<>();

    public DraggableArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        reset();
    }

    /** Gives every item its current position as id; call after items were added or removed. */
    public void reset() {
        idMap.clear();
        for (int i = 0; i < getCount(); ++i) {
            idMap.put(getItem(i), (long) i);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= getCount()) {
            return -1L;
        }
        Long id = idMap.get(getItem(position));
        return id != null ? id : -1L;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}

/*
 * Shows LocationEvent items as EventView rows. Each row is built once per event and kept in a
 * cache keyed by that event. When there is nothing to show, the adapter returns a fixed empty view
 * with a no-events message and progress turned off.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.android.events.R;
import de.talnolor.ui.events.EventView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;

public final class EventAdapter extends SimpleListAdapter {

    public final HashMap viewCache;
    public List<LocationEvent> events;
    public final EmptyAdapterView emptyView;
    public final Context context;

    public EventAdapter(Context context) {
        this.viewCache = new HashMap<>();
        this.context = context;
        emptyView = new EmptyAdapterView(context);
        emptyView.setText(context.getString(R.string.haf_no_event_found));
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return events == null ? 0 : events.size();
    }

    @Override
    public View getView(int position, CustomListView parent) {
        // The cache is keyed by the event object, so events that are equal share one view.
        if (this.viewCache.get(this.events.get(position)) != null) {
            return (View) this.viewCache.get(this.events.get(position));
        }
        EventView eventView = new EventView(this.context);
        eventView.setEvent(this.events.get(position));
        this.viewCache.put(this.events.get(position), eventView);
        return eventView;
    }

    @Nullable
    @Override
    public View getEmptyView(CustomListView parent) {
        return emptyView;
    }
}

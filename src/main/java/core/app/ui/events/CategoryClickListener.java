package core.app.ui.events;

import android.view.View;

import de.talnolor.ui.events.EventFilterBar;

/**
 * A tap on a category button of the event filter bar: the group named by the button's tag (none:
 * all events) becomes the selected one and the bar's filter listener is told.
 */
public final class CategoryClickListener implements View.OnClickListener {

    private final EventFilterBar bar;

    public CategoryClickListener(EventFilterBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        String groupId = (String) view.getTag(de.talnolor.common.R.id.tag_event_group_id);
        bar.selectedGroupId = groupId;
        if (bar.filterChangeListener != null) {
            bar.filterChangeListener.onFilterChanged(groupId);
        }
    }
}

package core.app.ui.events;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.ui.events.EventFilterBar;

/**
 * A change of the checked category of the event filter bar: the bar's category listener is told
 * that all events are chosen, or gets the title of the newly checked category button.
 */
public final class CategoryCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final EventFilterBar bar;

    public CategoryCheckedChangeListener(EventFilterBar bar) {
        this.bar = bar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = group.findViewById(checkedId);
        if (button == null || bar.categorySelectListener == null) {
            return;
        }
        if (checkedId == de.talnolor.common.R.id.radio_all_events) {
            bar.categorySelectListener.onAllEventsSelected();
        } else {
            bar.categorySelectListener.onCategorySelected(button.getText().toString());
        }
    }
}

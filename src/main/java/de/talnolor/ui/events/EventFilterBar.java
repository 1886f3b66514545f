/*
 * Builds a themed row of radio buttons, one per event group plus an "all events" button that comes
 * from the layout, and rebuilds it on each setEventGroups call. Clicks go to one shared
 * CategoryClickListener and checked changes go to a CategoryCheckedChangeListener, both built with
 * this bar. The listeners, categoryGroup and selectedGroupId are public fields, and
 * selectedGroupId decides which group button starts checked. The dark or light theme is chosen
 * once, when the bar is constructed.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import de.talnolor.android.R;
import de.talnolor.data.request.events.EventGroup;

import core.app.ui.events.CategoryCheckedChangeListener;
import core.app.ui.events.CategoryClickListener;
import app.talnolor.AppConfig;
import de.talnolor.utils.ViewUtils;

import java.util.Collection;

public class EventFilterBar extends FrameLayout {

    @Nullable
    public EventFilterBar.CategorySelectListener categorySelectListener;
    @Nullable
    public EventFilterBar.FilterChangeListener filterChangeListener;
    public RadioGroup categoryGroup;
    @Nullable
    public String selectedGroupId;

    /**
     * One instance serves every category button and the all-events button.
     */
    public OnClickListener categoryClickListener = new CategoryClickListener(this);

    public EventFilterBar(Context context, AttributeSet attrs) {
        // The context is wrapped before it reaches the superclass, so views inflated later from
        // getContext() use the chosen theme.
        super(new ThemeWrapper(context), attrs, 0);
    }

    public void setOnFilterChangeListener(@Nullable FilterChangeListener listener) {
        filterChangeListener = listener;
    }

    public void setCategorySelectListener(@Nullable CategorySelectListener listener) {
        categorySelectListener = listener;
    }

    public void setEventGroups(Collection<EventGroup> eventGroups) {
        // Dropping the old children first makes each call replace the buttons instead of appending
        // to them.
        removeAllViews();

        // Not attached yet; the group is filled first and added to the bar only at the end.
        categoryGroup = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_event_category_selection, this, false);

        for (EventGroup g : eventGroups) {
            if (g == null) {
                continue;
            }

            // Each group's button is preceded by a divider.
            categoryGroup.addView(LayoutInflater.from(getContext()).inflate(de.talnolor.common.R.layout.haf_divider_horizontal_indent_big, this, false));

            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_radiobutton, this, false);
            button.setText(g.getName());

            Context ctx = getContext();
            // The icon is resolved through a theme attribute built from the group's icon name,
            // e.g. icon "music" gives the attribute haf_filter_music in the app package;
            // getIdentifier returns 0 when no such attribute exists.
            TypedArray a = ctx.obtainStyledAttributes(new int[]{ctx.getResources().getIdentifier("haf_filter_" + g.getIcon(), "attr", ctx.getPackageName())});
            Drawable drawable = a.getDrawable(0);
            a.recycle();

            // Only the start drawable is replaced; the end drawable (index 2) set by the inflated
            // layout is kept.
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, button.getCompoundDrawables()[2], null);

            button.setOnClickListener(categoryClickListener);
            // Each group button carries its group id under this tag; the all-events button below
            // carries a null tag instead.
            button.setTag(de.talnolor.common.R.id.tag_event_group_id, g.getId());
            // Generated ids give every button a distinct id, which RadioGroup uses to track the
            // checked button.
            button.setId(ViewUtils.generateViewId());
            button.setContentDescription(getContext().getString(de.talnolor.common.R.string.haf_descr_events_category, button.getText()));
            // A null selectedGroupId leaves all group buttons unchecked.
            button.setChecked(g.getId().equals(selectedGroupId));
            categoryGroup.addView(button);
        }

        RadioButton allEvents = categoryGroup.findViewById(de.talnolor.common.R.id.radio_all_events);
        allEvents.setOnClickListener(categoryClickListener);
        allEvents.setTag(de.talnolor.common.R.id.tag_event_group_id, null);

        categoryGroup.setOnCheckedChangeListener(new CategoryCheckedChangeListener(this));

        addView(categoryGroup);
    }

    public interface CategorySelectListener {
        void onAllEventsSelected();

        void onCategorySelected(String categoryTitle);
    }

    public interface FilterChangeListener {
        void onFilterChanged(@Nullable String groupId);
    }

    public static class ThemeWrapper extends ContextThemeWrapper {

        public ThemeWrapper(Context base) {
            // A missing EVENT_FILTER_BAR_DARK entry defaults to true and selects the dark style.
            super(base, AppConfig.instance.getBoolean("EVENT_FILTER_BAR_DARK", true) ? R.style.HaConTheme_DarkEventFilterBar : R.style.HaConTheme_LightEventFilterBar);
        }

    }
}

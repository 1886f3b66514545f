package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * View for current position in the {@link DragAndDropListItemView}
 */
public class DragAndDropCurrentPositionItemView extends DragAndDropListItemView {

    public ImageView icon;
    public TextView title;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrs   the attributes
     */
    public DragAndDropCurrentPositionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both the current position item and the history item inflate the same list item layout,
        // so the view ids looked up below must exist in it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        setClickable(true);

        // These ids come from a different R class than the layout, so a renamed id there breaks
        // the lookup, and the lookup returns null.
        icon = findViewById(de.talnolor.spf.R.id.image_history_item);
        title = findViewById(de.talnolor.spf.R.id.text_history_item_title);
    }

    /**
     * Set location
     *
     * @param location the location to set
     */
    public void setLocation(Location location) {
        // A null location leaves the previously shown title in place rather than clearing it.
        if (location != null) {
            this.title.setText(location.getName());
        }
    }
}

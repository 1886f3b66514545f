/*
 * A drag-and-drop list row that shows one location history entry. The constructor inflates the
 * list-item layout into this view and looks up the title, icon and favourite button. setHistory
 * then fills them from a HistoryItem. The drag-hover highlighting comes from the
 * DragAndDropListItemView base class.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.utils.LocationResourceProvider;
import de.talnolor.utils.ViewUtils;

/**
 * View for history items in {@link DragAndDropListItemView}
 */
public class DragAndDropHistoryItemView extends DragAndDropListItemView {

    public TextView titleView;
    public ImageView imageView;
    public ImageButton favoriteButton;
    /**
     * Holds the item from the last setHistory call and stays null until the first call.
     */
    public HistoryItem<SmartLocation> historyItem;
    public SmartLocation smartLocation;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrs   the attributes
     */
    public DragAndDropHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        setClickable(true);

        favoriteButton = findViewById(de.talnolor.spf.R.id.button_favorite);
        titleView = findViewById(de.talnolor.spf.R.id.text_history_item_title);
        imageView = findViewById(de.talnolor.spf.R.id.image_history_item);

        // The current-position row inflates the same layout but does not make this button visible,
        // so only history rows show it.
        ViewUtils.setVisible(favoriteButton, true);
    }

    /**
     * Shows the history item: its location's icon and name, and whether it is a favourite; the
     * favourite button toggles that.
     */
    public void setHistory(HistoryItem<SmartLocation> item, Context context) {
        historyItem = item;
        // getData() and getLocation() are used without null checks, so the item must carry a
        // SmartLocation that has a location.
        smartLocation = item.getData();
        Location location = smartLocation.getLocation();
        titleView.setText(location.getName());
        imageView.setImageDrawable(new LocationResourceProvider(context, location).getDrawable());
        favoriteButton.setSelected(item.isFavorite());
        // The listener reads item.isFavorite() at click time and passes the opposite value, so
        // each click flips the stored state. In this class, the button's selected look is
        // refreshed only by the next setHistory call.
        favoriteButton.setOnClickListener(v -> History.markAsFavorite(location, !item.isFavorite()));
    }
}

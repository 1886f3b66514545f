/*
 * Shows a saved location in the history list through a LocationView driven by a
 * LocationHistoryItem view model. It then asks for the last device position and hands the result
 * to an adapter built with this view and that view model. The base class skips its
 * favourite-button wiring for this class, and toggleFavorite is empty, so this row never changes
 * favourites.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import app.talnolor.LocationCallbackAdapter;
import app.talnolor.LocationHistoryItem;

public class LocationHistoryItemView extends HistoryItemView<SmartLocation> {

    public static final int LOCATION_VIEW_TYPE = 0;
    public LocationView locationView;
    /**
     * Field initialisers run after the super constructor returns and before inflateLayout, so
     * getContext() is already available here.
     */
    public SimpleCurrentPositionResolver currentPositionResolver = new SimpleCurrentPositionResolver(getContext());

    public LocationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.haf_view_history_item);
    }

    @Override
    public final void initViews() {
        super.initViews();

        locationView = findViewById(R.id.location_cell_view);
    }

    @Override
    public final void deleteItem() {
        Webbug.trackEvent("history-location-deleted");
        // Deletes by the wrapped Location rather than by the SmartLocation itself.
        History.delete(historyItem.getData().getLocation());
    }

    @UiThread
    @Override
    public void setHistoryItem(@NonNull HistoryItem<SmartLocation> historyItem) {
        super.setHistoryItem(historyItem);
        LocationHistoryItem vm = new LocationHistoryItem(getContext(), historyItem);
        locationView.setViewModel(vm);

        // The position request starts only after the view model is attached, so the callback
        // adapter has the view model it was given.
        currentPositionResolver.getLastPosition(new LocationCallbackAdapter(1, this, vm));
    }

    @Override
    public final void toggleFavorite() {
    }
}

package de.talnolor.ui.history.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.spf.R;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.FavoriteClickListener;
import app.talnolor.HistoryItemLongClickListener;
import app.talnolor.HistorySwipeListener;

/**
 * Base view for one history entry. Subclasses call inflateLayout from their constructor, and that
 * call runs initViews.
 */
public abstract class HistoryItemView<T> extends HorizontalSwipeLayout {

    public static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * Deletion is allowed by default. setDeleteAllowed switches swipe only when swipe to delete is
     * enabled.
     */
    public boolean deleteAllowed = true;
    public boolean swipeToDeleteEnabled = false;
    public HistoryItem<T> historyItem;
    public FavoriteAndDistanceView favoriteAndDistanceView;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrSet the attributes
     */
    public HistoryItemView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        // The setting is read once per view at construction and defaults to false.
        swipeToDeleteEnabled = AppMainConfig.instance.getBoolean("HISTORY_SWIPE_TO_DELETE_ENABLED", false);
    }

    public void initViews() {
        favoriteAndDistanceView = findViewById(R.id.location_compass_favorite);
    }

    /**
     * Inflates the layout for this view.
     * Call this in subclasses to specify which layout to use.
     */
    public final void inflateLayout(@LayoutRes int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        setClickable(true);

        // initViews must come after inflation, because findViewById returns null until the layout
        // is attached. Subclass fields set here are ready before the constructor returns.
        initViews();
    }

    /**
     * Set to false if item deletion is not allowed.
     * Swiping is only affected if {@link #swipeToDeleteEnabled} is set.
     */
    public void setDeleteAllowed(boolean deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
        if (swipeToDeleteEnabled) this.setSwipeEnabled(deleteAllowed);
    }

    /**
     * Set new history item to display
     */
    public void setHistoryItem(@NonNull HistoryItem<T> historyItem) {
        this.historyItem = historyItem;

        // Location items are excluded from the favorite button wiring, so only request and trip
        // items react to it.
        if (favoriteAndDistanceView != null && !(this instanceof LocationHistoryItemView)) {
            Resources res = getResources();
            int favoriteExtension = res.getDimensionPixelSize(R.dimen.haf_favorite_button_click_radius_extension);
            // This widens the touch area of the favorite button by the dimension value, without
            // changing its size.
            ViewUtils.extendClickArea(favoriteAndDistanceView.favoriteButton, favoriteAndDistanceView, favoriteExtension);
            favoriteAndDistanceView.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
            favoriteAndDistanceView.setFavorite(this.historyItem.isFavorite());
        }

        this.setOnLongClickListener(new HistoryItemLongClickListener(this));

        // Swipe is set again on every bind, so a recycled view does not keep the state of the
        // previous item.
        if (swipeToDeleteEnabled && deleteAllowed) {
            setOnSwipeListener(new HistorySwipeListener(this));
            this.setSwipeEnabled(true);
        } else
            this.setSwipeEnabled(false);
    }

    /**
     * Deletes the displayed item. Does nothing by default;
     * sub-views override this to delete their own data type.
     */
    public void deleteItem() {
    }

    /**
     * Toggles the favorite state of the displayed item.
     */
    public abstract void toggleFavorite();

}

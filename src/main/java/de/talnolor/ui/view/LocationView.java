/*
 * Location row that inflates a cell layout and binds a LocationViewModel to it. Once the view is
 * attached, the title, description, drawable and favorite LiveData are observed with the view
 * tree's LifecycleOwner, and they are unobserved on detach. Each update refreshes the child views
 * and rebuilds the row's accessibility description from the name, the distance and favorite state,
 * the product names held by productsView and the optional details text. setViewModel removes
 * observers from the old model before registering them on the new one.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.MessageSourceAdapter;
import app.talnolor.LocationViewModel;

public class LocationView extends ConstraintLayout {

    public ImageView iconView;
    public TextView nameView;
    public TextView subtitleView;
    public LocationProductsView productsView;
    public CustomListView iconMessageList;
    public ImageView nextIconView;
    public CustomListView headerMessageList;
    public CustomListView footerMessageList;
    public FavoriteAndDistanceView favoriteAndDistanceView;
    public View dividerView;
    public Space productSpacer;
    public ImageButton closeButton;

    /**
     * Owner the observers are currently registered with. It is non-null only while viewModel is
     * being observed, which unobserveViewModel relies on.
     */
    @Nullable
    public LifecycleOwner lifecycleOwner;

    @Nullable
    public LocationViewModel viewModel;

    /**
     * Optional source of extra text appended to the content description.
     */
    @Nullable
    public MessageSourceAdapter<?> details;

    /**
     * When true, the content description is only the name.
     */
    public boolean hideDescription;

    public LocationView(Context context) {
        super(context);
        init(null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public final void init(@Nullable AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.haf_location_cell, this, true);

        iconView = v.findViewById(R.id.image_location_icon);
        nameView = v.findViewById(R.id.text_location_name);
        subtitleView = v.findViewById(R.id.text_location_subtitle);
        productsView = v.findViewById(R.id.text_location_products);
        productSpacer = v.findViewById(R.id.location_product_view_spacer);
        iconMessageList = v.findViewById(R.id.rt_location_header_message_icon_list);
        nextIconView = v.findViewById(R.id.image_next_icon);
        favoriteAndDistanceView = v.findViewById(R.id.location_compass_favorite);
        headerMessageList = v.findViewById(R.id.rt_location_header_message_list);
        footerMessageList = v.findViewById(R.id.rt_location_footer_message_list);
        dividerView = v.findViewById(R.id.divider_bottom);
        closeButton = v.findViewById(R.id.image_map_flyout_close);

        // Favorite toggles re-run updateFavoriteDistance, which also refreshes the content
        // description.
        favoriteAndDistanceView.setFavoriteStatusChangedListener(status -> updateFavoriteDistance());
        int delta = getResources().getDimensionPixelSize(R.dimen.haf_favorite_button_click_radius_extension);
        // Enlarges the favorite button's touch area by delta pixels within
        // favoriteAndDistanceView.
        ViewUtils.extendClickArea(favoriteAndDistanceView.favoriteButton, favoriteAndDistanceView, delta);

        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LocationView, 0, 0);
            try {
                boolean nameBold = array.getBoolean(R.styleable.LocationView_titleTextStyleBold, false);
                Typeface tf = nameBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                nameView.setTypeface(tf);

                // The title defaults to two lines, and the favorite button and icon default to
                // visible.
                int lines = array.getInt(R.styleable.LocationView_titleTextMaxLines, 2);
                nameView.setMaxLines(lines);

                boolean showFavorite = array.getBoolean(R.styleable.LocationView_favoriteButtonVisible, true);
                updateFavoriteVisibility(showFavorite);

                boolean iconVisible = array.getBoolean(R.styleable.LocationView_locationIconVisible, true);
                ViewUtils.setVisible(iconView, iconVisible);
            } finally {
                array.recycle();
            }
        }

        // Runs even without attributes, so the description starts from the inflated name text.
        updateContentDescription();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view tree's owner may be null; observeViewModel then does nothing until a later
        // setViewModel or attach.
        observeViewModel(ViewTreeLifecycleOwner.get(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unobserveViewModel();
    }

    public final void observeViewModel(LifecycleOwner lifecycleOwner) {
        // Nothing to do without a model or an owner. The same owner means the observers are
        // already registered.
        if (viewModel == null || lifecycleOwner == null || lifecycleOwner == this.lifecycleOwner) {
            return;
        }

        // Drops registrations held by a previous owner before switching.
        this.unobserveViewModel();
        this.lifecycleOwner = lifecycleOwner;

        viewModel.getTitle().observe(lifecycleOwner, nameObserver);
        viewModel.getDescription().observe(lifecycleOwner, descriptionObserver);
        viewModel.getDrawable().observe(lifecycleOwner, iconObserver);
        viewModel.favorite.observe(lifecycleOwner, favoriteObserver);
    }

    public final void unobserveViewModel() {
        if (lifecycleOwner == null) {
            return;
        }

        // Cleared first. viewModel is non-null here because lifecycleOwner is only set after the
        // null check in observeViewModel, and setViewModel unobserves before replacing the model.
        this.lifecycleOwner = null;

        //noinspection ConstantConditions
        viewModel.getTitle().removeObserver(nameObserver);
        viewModel.getDescription().removeObserver(descriptionObserver);
        viewModel.getDrawable().removeObserver(iconObserver);
        viewModel.favorite.removeObserver(favoriteObserver);
    }

    public final Observer<CharSequence> nameObserver = it -> {
        nameView.setText(it);
        updateContentDescription();
    };

    public final Observer<CharSequence> descriptionObserver = it -> {
        subtitleView.setText(it);
        updateFavoriteDistance();
        updateContentDescription();
    };

    /**
     * Ignores the emitted value and reapplies the view's current showFavorite flag.
     */
    public final Observer<Boolean> favoriteObserver = it -> updateFavoriteVisibility(favoriteAndDistanceView.showFavorite);

    public final Observer<Drawable> iconObserver = it -> iconView.setImageDrawable(it);

    public final void updateFavoriteVisibility(boolean visible) {
        favoriteAndDistanceView.setShowFavorite(visible);
        // The container stays visible while the favorite button, the arrow or the distance text is
        // shown.
        ViewUtils.setVisible(favoriteAndDistanceView, visible || favoriteAndDistanceView.arrowView.getVisibility() != GONE || favoriteAndDistanceView.distanceView.getVisibility() != GONE);
    }

    public final void updateContentDescription() {

        String text = nameView.getText().toString();
        CharSequence contentDescription = text;
        // The current-position entry and hidden descriptions get just the name. The branch below
        // also sets the favorite button's own add or remove description.
        if (!hideDescription && !text.equals(getContext().getString(R.string.haf_current_position))) {
            String distanceDescription = "";

            favoriteAndDistanceView.favoriteButton.setContentDescription(favoriteAndDistanceView.favorite ? getContext().getString(R.string.haf_descr_conn_remove_favorite) : getContext().getString(R.string.haf_descr_conn_add_favorite));
            if (favoriteAndDistanceView.showFavorite) {
                // With the favorite button shown, the distance description also says yes or no for
                // favorite.
                distanceDescription = getContext().getString(R.string.haf_descr_distance_favorite, favoriteAndDistanceView.distanceText,
                        favoriteAndDistanceView.favorite ? getContext().getString(R.string.haf_yes) : getContext().getString(R.string.haf_no));
            } else {
                distanceDescription = favoriteAndDistanceView.distanceText;
            }

            SpannableStringBuilder rtText = new SpannableStringBuilder();

            if (details != null) {
                // Assumes details is a MessageSourceAdapter; any other implementation throws
                // ClassCastException.
                rtText.append(((MessageSourceAdapter) details).getDescriptionText());
            }

            // list the names of the location's means of transport
            LocationProductsView.ProductList products = productsView.products;
            String productsDescription;
            if (products != null && products.productNames.size() != 0) {
                StringBuilder builder = new StringBuilder(productsView.getContext().getString(R.string.haf_descr_stationlist_meansoftransport));
                for (String productName : products.productNames) {
                    builder.append(", ");
                    builder.append(productName);
                }
                productsDescription = builder.toString();
            } else {
                productsDescription = "";
            }

            // Parts are joined with ", " even when empty: name, distance, means-of-transport list,
            // details text.
            contentDescription = new SpannableStringBuilder(contentDescription).append(", ").append(distanceDescription).append(", ")
                    .append(productsDescription).append(", ")
                    .append(rtText);
        }
        setContentDescription(contentDescription);
    }

    public void setViewModel(LocationViewModel vm) {
        // Uses the view tree owner, which is null before attach; onAttachedToWindow then starts
        // observing.
        setViewModel(vm, ViewTreeLifecycleOwner.get(this));
    }

    public void setViewModel(LocationViewModel viewModel, LifecycleOwner lifecycleOwner) {
        // Same model and owner: the observers are already in place.
        if (this.viewModel == viewModel && this.lifecycleOwner == lifecycleOwner) {
            return;
        }

        // Must run before viewModel is reassigned, because unobserveViewModel removes observers
        // from the model the field currently holds.
        unobserveViewModel();
        this.viewModel = viewModel;
        this.observeViewModel(lifecycleOwner);

        // Runs through AppUtils.runOnUiThread, so the favorite and distance views are updated on
        // the UI thread.
        AppUtils.runOnUiThread(this::updateFavoriteDistance);
    }

    public final void updateFavoriteDistance() {
        // The favourite button reports its state while the view is inflated, before a view model is set.
        if (viewModel == null) {
            return;
        }
        // Direction hidden: the whole container disappears if the favorite button is gone;
        // otherwise only the direction part is hidden.
        if ( viewModel.isDirectionHidden() ) {
            if ( favoriteAndDistanceView.favoriteButton.getVisibility() == GONE ) {
                ViewUtils.setVisible( favoriteAndDistanceView, false );
            } else {
                favoriteAndDistanceView.setShowDirection( false );
            }
        } else {
            // viewModel.geoPoint is passed as the current location and the location's own point as
            // the target; both go to favoriteAndDistanceView before direction is switched on.
            GeoPoint myLocation = viewModel.geoPoint;
            GeoPoint geoPoint = viewModel.getLocation().getGeoPoint();
            ViewUtils.setVisible( favoriteAndDistanceView, true );
            favoriteAndDistanceView.setCurrentLocation( myLocation );
            favoriteAndDistanceView.setLocation( geoPoint );
            favoriteAndDistanceView.setShowDirection( true );
            favoriteAndDistanceView.requestLayout();
        }

        // Rebuilt last, so it reflects the favorite and distance state just set.
        updateContentDescription();
    }
}

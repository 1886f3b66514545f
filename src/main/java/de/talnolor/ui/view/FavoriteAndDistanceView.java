/*
 * Shows an optional favorite button and, when a direction is wanted and both points are valid, an
 * arrow toward a target point together with the formatted distance to it. Each setter stores one
 * field (target point, current position, favorite flag or a show flag). It then calls
 * updateDistance or updateFavoriteButton, and where visibility can change,
 * updateArrowSpaceVisibility, so the child views match the fields. The spacer between the arrow or
 * distance and the favorite button is shown only when the button and at least one of the other two
 * are visible, so it is recomputed after either side changes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;


/**
 * Shows a favorite button and the distance and direction to a location.
 */
public class FavoriteAndDistanceView extends LinearLayout {

    public ArrowView arrowView;
    public View arrowSpace;
    public TextView distanceView;
    public ImageButton favoriteButton;

    public boolean showDirection = false;

    /**
     * Icons for the inactive and active favorite states; the constructor may replace them from XML
     * attributes and keeps these drawables as the fallback.
     */
    @DrawableRes
    public int favIconRes = R.drawable.haf_ic_fav;
    @DrawableRes
    public int favIconActiveRes = R.drawable.haf_ic_fav_active;
    public boolean showFavorite = false;

    @NonNull
    public String distanceText = "";

    @Nullable
    public GeoPoint location;
    public boolean favorite = false;
    @Nullable
    public GeoPoint currentLocation;
    public FavoriteStatusListener favoriteStatusListener;

    public FavoriteAndDistanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        setOrientation(LinearLayout.VERTICAL);

        // Attributes are read only when both attrs and context are present; otherwise the default
        // icons stay.
        if (attrs != null && context != null) {
            Resources.Theme theme = context.getTheme();
            // Retrieve corresponding stylings
            TypedArray style = theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.FavoriteAndDistanceView,
                    0, 0
            );

            // Retrieve corresponding values per stylable layer
            favIconRes = style.getResourceId(
                    R.styleable.FavoriteAndDistanceView_favIcon,
                    R.drawable.haf_ic_fav
            );

            favIconActiveRes = style.getResourceId(
                    R.styleable.FavoriteAndDistanceView_favIconActive,
                    R.drawable.haf_ic_fav_active
            );

            style.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_favorite_and_distance, this, true);

        arrowView = findViewById(R.id.location_arrow);
        distanceView = findViewById(R.id.location_distance);
        favoriteButton = findViewById(R.id.button_favorite);
        arrowSpace = findViewById(R.id.location_arrow_space);
    }

    @UiThread
    public final void updateDistance() {
        // Arrow and distance appear only when showDirection is on and both points are non-null and
        // valid; failing any of these hides both.
        final boolean validCurrentLocation = currentLocation != null && currentLocation.isValid();
        final boolean validLocation = location != null && location.isValid();
        if (showDirection && validCurrentLocation && validLocation) {
            arrowView.setVisibility(VISIBLE);
            arrowView.enabled = true;
            // Each show registers the arrow's bearing listener and each hide unregisters it, even
            // when the arrow is already in that state.
            arrowView.registerBearingListener();
            arrowView.postInvalidate();

            arrowView.setReferencePoint(location);
            // The distance comes from GeoUtils.distance between the target and the current point
            // and is formatted by StringUtils for this context.
            distanceText = StringUtils.getFormattedDistance(getContext(), GeoUtils.distance(location, currentLocation));
            distanceView.setText(distanceText);
            distanceView.setVisibility(VISIBLE);
        } else {
            arrowView.enabled = false;
            arrowView.unregisterBearingListener();
            arrowView.postInvalidate();

            arrowView.setVisibility(GONE);
            distanceView.setVisibility(GONE);
        }
    }

    @UiThread
    public final void updateFavoriteButton() {
        // Visibility and icon are both set on every call, from showFavorite and favorite.
        favoriteButton.setVisibility(showFavorite ? VISIBLE : GONE);
        favoriteButton.setImageResource(favorite ? favIconActiveRes : favIconRes);

        // The listener (a LocationView's) is told the new status on every update.
        if (favoriteStatusListener != null) {
            favoriteStatusListener.onFavoriteStatusChanged(favorite);
        }
    }

    public final void updateArrowSpaceVisibility() {
        // Example: with the arrow gone, the distance visible and the button visible, the spacer
        // shows; with the button gone it is hidden whatever the others show.
        ViewUtils.setVisible(arrowSpace, (arrowView.getVisibility() == VISIBLE || distanceView.getVisibility() == VISIBLE) && favoriteButton.getVisibility() == VISIBLE);
    }

    /**
     * Sets the referenced location from the given {@link Location}.
     *
     * @param startPoint the location, or null
     */
    @UiThread
    public void setLocation(@Nullable Location startPoint) {
        // A null Location clears the target through the GeoPoint overload.
        setLocation(startPoint != null ? startPoint.getGeoPoint() : null);
    }

    /**
     * Instructs the view if the location is favorite.
     *
     * @param favorite true if favorite.
     */
    @UiThread
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // The button's visibility depends only on showFavorite, so the spacer is not recomputed
        // here.
        updateFavoriteButton();
    }

    /**
     * Shows or hides the direction arrow and the distance.
     */
    @UiThread
    public void setShowDirection(boolean showDirection) {
        this.showDirection = showDirection;
        updateDistance();
        updateArrowSpaceVisibility();
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
        updateFavoriteButton();
        updateArrowSpaceVisibility();
    }

    /**
     * Sets the referenced location thats distance should be drawn.
     *
     * @param location The {@link GeoPoint} to calculate the distance to.
     *                 If null the distance textview will not be visible.
     */
    @UiThread
    public void setLocation(@Nullable GeoPoint location) {
        // An equal point skips the update; when the stored point is null the update always runs,
        // even if the new one is null too.
        if (this.location != null && this.location.equals(location)) {
            // location did not change
            return;
        }

        this.location = location;
        updateDistance();
        updateArrowSpaceVisibility();
    }

    @UiThread
    public void setCurrentLocation(@Nullable GeoPositioning currentLocation) {
        // A null positioning clears the current point; the cast selects the GeoPoint overload.
        if (currentLocation != null) {
            setCurrentLocation(currentLocation.getPoint());
        } else {
            setCurrentLocation((GeoPoint) null);
        }
    }

    /**
     * Sets the current location. Distances are calculated with reference to this.
     *
     * @param currentLocation The {@link GeoPoint} of the current location.
     */
    @UiThread
    public void setCurrentLocation(@Nullable GeoPoint currentLocation) {
        // Same rule as setLocation: only a stored non-null point equal to the new one skips the
        // update.
        if (this.currentLocation != null && this.currentLocation.equals(currentLocation)) {
            // location did not change
            return;
        }

        this.currentLocation = currentLocation;
        updateDistance();
        updateArrowSpaceVisibility();
    }

    public void setFavoriteStatusChangedListener(FavoriteStatusListener listener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        this.favoriteStatusListener = listener;
    }

    public interface FavoriteStatusListener {
        void onFavoriteStatusChanged(boolean favorite);
    }
}

/*
 * Bottom-sheet panel of map layer toggles: the constructor inflates the layout and wires each
 * toggle the layout provides, and onAttachedToWindow then hides toggles whose layer is unavailable
 * and syncs the rest from the view model and layers. Checked changes write straight back into the
 * live map setting, the network layer or the walk-circle layer, while click listeners on the live
 * map and network toggles send tracking events. mapViewModel and layers must be set before the
 * view is attached, because onAttachedToWindow reads them without null checks.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.MultiStateToggleButton;

import app.core.map.layer.MapConfig;
import app.core.map.layer.NetworkLayer;
import app.core.map.layer.WalkCircleLayer;
import app.core.map.model.MapLayers;
import app.core.map.view.CloseButtonListener;
import app.core.util.ResourceUtils;
import de.talnolor.utils.ViewUtils;

public class MapMaterialBottomSheet extends FrameLayout
{
    /**
     * Must be assigned before attach; it supplies the map config and the walk-circle layer.
     */
    public MapViewModel mapViewModel;

    /**
     * Must be assigned before attach; it holds the live map flags and the network layer that the
     * toggles change.
     */
    public MapLayers layers;

    /**
     * Only stored here; the close view is wired to a CloseButtonListener built from this sheet
     * instead.
     */
    public View.OnClickListener closeClickListener;

    public MultiStateToggleButton mapMaterialToggle;

    public CompoundButton liveMapButton;

    public CompoundButton networkButton;

    public CompoundButton walkCirclesButton;

    public MapMaterialBottomSheet(@NonNull Context context)
    {
        super(context);
        inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);
        mapMaterialToggle = findViewById(de.talnolor.common.R.id.button_map_material);
        liveMapButton = findViewById(de.talnolor.common.R.id.button_map_live_map);
        // Each control is optional: a layout without it leaves the field null, and every later
        // step skips that control.
        if (liveMapButton != null)
        {
            liveMapButton.setOnCheckedChangeListener(new LiveMapCheckedListener());
            // CompoundButton toggles its state before calling the click listener, so isChecked
            // already holds the new value; setChecked from code fires only the checked-change
            // listener, so restoring state on attach sends no tracking event.
            liveMapButton.setOnClickListener(new TrackingClickListener(liveMapButton, "livemap"));
        }
        networkButton = findViewById(de.talnolor.common.R.id.button_map_network);
        if (networkButton != null)
        {
            networkButton.setOnCheckedChangeListener(new NetworkCheckedListener());
            networkButton.setOnClickListener(new TrackingClickListener(networkButton, "routemap"));
        }
        walkCirclesButton = findViewById(de.talnolor.common.R.id.button_map_walk_circles);
        if (walkCirclesButton != null)
        {
            walkCirclesButton.setOnCheckedChangeListener(new WalkCirclesCheckedListener());
        }
        View closeView = findViewById(de.talnolor.common.R.id.image_map_flyout_close);
        CloseButtonListener closeListener = new CloseButtonListener(this);
        if (closeView != null)
        {
            closeView.setOnClickListener(closeListener);
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        MapConfig streetLayer = mapViewModel.mapConfig.getValue();
        if (liveMapButton != null)
        {
            boolean hasLiveTrains = layers.liveMapAvailable.getValue();
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_live_map), hasLiveTrains);
            if (hasLiveTrains)
            {
                // The checked-change listener is already set, so this call feeds
                // layers.setLiveMapEnabled only when the value differs from the button's current
                // state.
                liveMapButton.setChecked(layers.liveMapEnabled);
            }
        }
        if (networkButton != null)
        {
            // The network toggle needs a map config that carries a network config; without one the
            // group is hidden and the button is left as it is.
            boolean hasLines = streetLayer != null && streetLayer.getNetworkConfig() != null;
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_network), hasLines);
            if (hasLines)
            {
                networkButton.setChecked(layers.networkLayer.shown);
            }
        }
        if (walkCirclesButton != null)
        {
            ImageView image = findViewById(de.talnolor.common.R.id.group_map_walk_circles_image);
            if (image != null && streetLayer != null && streetLayer.getWalkCircleConfig() != null)
            {
                image.setImageResource(ResourceUtils.getDrawableResId(getContext(), streetLayer.getWalkCircleConfig().getIconResName(), 0));
            }
            // For example, a walk-circle config whose getShowToggleButton returns false still sets
            // the icon above but hides the group.
            boolean hasWalkCircles = streetLayer != null && streetLayer.getWalkCircleConfig() != null && streetLayer.getWalkCircleConfig().getShowToggleButton();
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_walk_circles), hasWalkCircles);
            if (hasWalkCircles)
            {
                WalkCircleLayer walkCircleLayer = mapViewModel.walkCircleLayer.getValue();
                // A walk-circle layer that is not present yet shows the toggle unchecked.
                walkCirclesButton.setChecked(walkCircleLayer != null && walkCircleLayer.enabled);
            }
        }
    }

    public void setOnCloseClickListener(@Nullable View.OnClickListener listener)
    {
        closeClickListener = listener;
    }

    public static class TrackingClickListener implements View.OnClickListener
    {

        public final String label;

        public final Checkable button;

        public TrackingClickListener(@NonNull Checkable button, @NonNull String label)
        {
            this.label = label;
            this.button = button;
        }

        @Override
        public void onClick(View v)
        {
            // A click that turns the button on reports the added event and one that turns it off
            // reports the removed event, each tagged with the label.
            Webbug.trackEvent(button.isChecked() ? "mobilitymap-layer-added" : "mobilitymap-layer-removed", new Webbug.Param("type", label));
        }
    }

    public class LiveMapCheckedListener implements CompoundButton.OnCheckedChangeListener
    {
        private LiveMapCheckedListener() {}


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            layers.setLiveMapEnabled(isChecked);
        }
    }

    public class NetworkCheckedListener implements CompoundButton.OnCheckedChangeListener
    {

        private NetworkCheckedListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            NetworkLayer networkLayer = layers.networkLayer;
            // shown is set before refresh so the refresh runs with the new value.
            networkLayer.shown = isChecked;
            networkLayer.refresh();
        }
    }

    public class WalkCirclesCheckedListener implements CompoundButton.OnCheckedChangeListener
    {
        private WalkCirclesCheckedListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            WalkCircleLayer walkCircleLayer = mapViewModel.walkCircleLayer.getValue();
            // With no walk-circle layer in the view model the change is dropped, and only the
            // button moves.
            if (walkCircleLayer != null)
            {
                walkCircleLayer.enabled = isChecked;
                walkCircleLayer.notifyChanged("WALK_CIRCLE");
            }
        }
    }
}

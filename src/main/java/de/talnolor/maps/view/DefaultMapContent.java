package de.talnolor.maps.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.ViewUtils;

import app.talnolor.ButtonClickListener;
import app.talnolor.DetailsNavigator;

/**
 * The map screen's standard content: the buttons drawn over the map (written from its callers
 * MapScreen, NavigateMapContent and ButtonClickListener): the side drawer button where the map
 * configuration shows the drawer, and the zoom to the configuration's area where it has one.
 */
public class DefaultMapContent extends BasicMapContent {

    public static final int DEFAULT_VALUE = 0;

    public final View sideDrawerButton;
    public final View defaultZoomButton;

    public DefaultMapContent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.haf_view_map_content_default, this, true);
        sideDrawerButton = findViewById(R.id.button_map_side_drawer);
        defaultZoomButton = findViewById(R.id.button_map_default_zoom);
    }

    @Override
    public void attach(@NonNull LifecycleOwner lifecycleOwner, @NonNull FragmentManager fragmentManager,
                       @NonNull MapViewModel mapViewModel, @NonNull DetailsNavigator navigator) {
        sideDrawerButton.setOnClickListener(new ButtonClickListener(mapViewModel, 2));
        mapViewModel.getNavigationDrawerLive().observe(lifecycleOwner, shown -> ViewUtils.setVisible(sideDrawerButton, shown));
        defaultZoomButton.setOnClickListener(new ButtonClickListener(mapViewModel, 1));
        mapViewModel.getInitialBoundsLive().observe(lifecycleOwner, area -> ViewUtils.setVisible(defaultZoomButton, area != null));
    }

    @Override
    public DefaultMapContent getDefaultMapContent() {
        return this;
    }
}

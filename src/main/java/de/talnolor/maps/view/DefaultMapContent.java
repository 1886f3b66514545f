package de.talnolor.maps.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;

import app.talnolor.DetailsNavigator;

/**
 * The map screen's standard content: the buttons and views drawn over the map (written from its
 * callers MapScreen and NavigateMapContent).
 */
public class DefaultMapContent extends BasicMapContent {

    public DefaultMapContent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.haf_view_map_content_default, this, true);
    }

    @Override
    public void attach(@NonNull LifecycleOwner lifecycleOwner, @NonNull FragmentManager fragmentManager,
                       @NonNull MapViewModel mapViewModel, @NonNull DetailsNavigator navigator) {
    }

    @Override
    public DefaultMapContent getDefaultMapContent() {
        return this;
    }
}

package de.talnolor.maps.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.map.viewmodel.MapViewModel;

import app.talnolor.DetailsNavigator;

/**
 * Basis class for content that is displayed inside a map view.
 */
public abstract class BasicMapContent extends RelativeLayout {

    /**
     * Whether this content shows the live map buttons; the base class only stores the flag and
     * subclasses read it.
     */
    public boolean hasLiveMapButtons;

    /**
     * Starts with hasLiveMapButtons false until setHasLiveMapButtons is called.
     */
    public BasicMapContent(Context context) {
        super(context);
    }

    /**
     * Call before attach so that subclasses building their layout there see the final value.
     */
    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        this.hasLiveMapButtons = hasLiveMapButtons;
    }

    /**
     * @param paddingTop the padding to set
     */
    public void setPaddingTop(int paddingTop) {
        // nop
    }

    /**
     * Setup the content
     */
    public abstract void attach(
            @NonNull LifecycleOwner lifecycleOwner,
            @NonNull FragmentManager fragmentManager,
            @NonNull MapViewModel mapViewModel,
            @NonNull DetailsNavigator navigator
    );

    /**
     * Activate the content.
     */
    public void onActivate() {
        // nop
    }

    /**
     * Deactivate the content.
     */
    public void onDeactivate() {
        // nop
    }

    /**
     * @return the content rendered in the map
     */
    public abstract DefaultMapContent getDefaultMapContent();

}

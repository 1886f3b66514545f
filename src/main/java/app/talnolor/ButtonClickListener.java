/*
 * Handles a button click by sending one of three map requests to the shared MapViewModel, chosen
 * by the mode fixed at construction.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class ButtonClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public final int mode;

    public ButtonClickListener(MapViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 fires the overview event and mode 1 zooms to the bounding box. Any other value,
        // such as 2 or -1, falls to the default branch and fires the drawer event.
        switch(mode) {
            case 0:
                MapViewModel overview = viewModel;
                int i = DefaultMapContent.DEFAULT_VALUE;
                LiveDataUpdates.triggerEvent(overview.overviewEvent);
                break;
            case 1:
                MapViewModel detail = viewModel;
                int j = DefaultMapContent.DEFAULT_VALUE;
                detail.zoomToBoundingBox();
                break;
            default:
                MapViewModel drawer = viewModel;
                int k = DefaultMapContent.DEFAULT_VALUE;
                LiveDataUpdates.triggerEvent(drawer.drawerEvent);
                break;
        }
    }
}

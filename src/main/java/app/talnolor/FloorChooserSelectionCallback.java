package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.maps.floorchooser.FloorChooserAdapter;
import de.talnolor.maps.floorchooser.FloorChooserLimitedAdapter;
import de.talnolor.maps.floorchooser.FloorChooserView;

/**
 * A floor picked in the floor chooser (on the map or in its bottom sheet) becomes the selected
 * floor of the chooser's model; the bottom sheet, if open, closes.
 */
public final class FloorChooserSelectionCallback implements FloorChooserLimitedAdapter.ItemSelectionListener, FloorChooserAdapter.SelectionListener {
    private final FloorChooserView view;
    private final int action;

    public FloorChooserSelectionCallback(FloorChooserView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onFloorSelected(@Nullable DataView floor) {
        if (view.floorModel != null) {
            view.floorModel.selectedLocation.setValue(floor);
        }
        for (FloorChooserView.FloorSelectionListener listener : view.listeners) {
            listener.onFloorSelected(floor);
        }
        if (view.sheet != null) {
            view.sheet.dismiss();
        }
    }
}

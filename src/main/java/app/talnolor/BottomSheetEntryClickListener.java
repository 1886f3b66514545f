package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.maps.floorchooser.FloorChooserAdapter;

/**
 * Click on an entry of the floor chooser's bottom sheet: tells the listener which floor was picked.
 * The action number names the entry kind; 3 is a floor.
 */
public final class BottomSheetEntryClickListener implements View.OnClickListener {
    public static final int ACTION_FLOOR = 3;

    private final int action;
    @Nullable
    private final FloorChooserAdapter.SelectionListener listener;
    private final DataView floor;

    public BottomSheetEntryClickListener(int action, @Nullable FloorChooserAdapter.SelectionListener listener, DataView floor) {
        this.action = action;
        this.listener = listener;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        if (action == ACTION_FLOOR && listener != null) {
            listener.onFloorSelected(floor);
        }
    }
}

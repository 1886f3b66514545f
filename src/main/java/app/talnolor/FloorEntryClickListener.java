package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.maps.floorchooser.FloorChooserLimitedAdapter;

/**
 * Click on a floor of the floor chooser on the map: tells the listener which floor was picked.
 * The action number names the entry kind; 3 is a floor.
 */
public final class FloorEntryClickListener implements View.OnClickListener {
    public static final int ACTION_FLOOR = 3;

    private final int action;
    @Nullable
    private final FloorChooserLimitedAdapter.ItemSelectionListener listener;
    private final DataView floor;

    public FloorEntryClickListener(int action, @Nullable FloorChooserLimitedAdapter.ItemSelectionListener listener, DataView floor) {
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

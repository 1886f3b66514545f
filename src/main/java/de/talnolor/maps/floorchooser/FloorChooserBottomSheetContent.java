/*
 * Vertical layout for a bottom sheet that inflates a floor list and, once setup is called, fills
 * it from a view model's floor list and selection through a FloorChooserAdapter. The constructor
 * only prepares the list, so entryAdapter stays null until setup runs. Each call to setup creates
 * a new adapter.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import app.talnolor.LocationListViewModel;
import app.talnolor.SpacingItemDecoration;

public class FloorChooserBottomSheetContent extends LinearLayout {

    public RecyclerView entryList;

    public FloorChooserAdapter entryAdapter;

    @Nullable
    public LocationListViewModel floorModel;

    public FloorChooserBottomSheetContent(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.haf_view_floor_chooser_bottom_sheet, this);

        entryList = findViewById(R.id.view_map_floor_chooser_bottom_sheet_content);
        entryList.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    public void setup(@NonNull LocationListViewModel viewModel, @NonNull LifecycleOwner owner, @Nullable FloorChooserAdapter.SelectionListener listener) {
        floorModel = viewModel;

        entryAdapter = new FloorChooserAdapter(listener);
        entryList.setAdapter(entryAdapter);

        if (floorModel != null) {
            floorModel.locations.observe(owner, (locations -> {
                // A null list is ignored and the previous rows stay. A null selection below is
                // passed on and clears the tick.
                if (locations != null) {
                    entryAdapter.setFloors(locations);
                    // The adapter's setters do not refresh, so every update is followed by a full
                    // rebind.
                    entryAdapter.notifyDataSetChanged();
                }
            }));
            floorModel.selectedLocation.observe(owner, (selectedLocation -> {
                entryAdapter.setSelectedFloor(selectedLocation);
                entryAdapter.notifyDataSetChanged();
            }));
        }
    }
}

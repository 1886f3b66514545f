/*
 * RecyclerView that shows the limited floor chooser, with the list laid out in reverse and each
 * row sized from a dimension resource. Height changes are handed to a task posted to the view, and
 * setup connects a view model's floor list and selection to the adapter. The selection and more
 * callbacks are given this view.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import app.talnolor.DataView;
import app.talnolor.FloorChooserLayoutManager;
import app.talnolor.FloorChooserMoreCallback;
import app.talnolor.FloorChooserResizeTask;
import app.talnolor.FloorChooserSelectionCallback;
import app.talnolor.LocationListViewModel;

import java.util.ArrayList;

public class FloorChooserView extends RecyclerView {

    public final ArrayList<DataView> floorItems = new ArrayList<>();
    public LocationListViewModel floorModel;
    public FloorChooserLimitedAdapter adapter;
    public com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public LifecycleOwner owner;
    public final ArrayList<FloorSelectionListener> listeners = new ArrayList<>();

    public FloorChooserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The entry height is read from the normal minimum height dimension, and it decides how
        // many rows fit.
        adapter = new FloorChooserLimitedAdapter(getContext().getResources().getDimensionPixelSize(R.dimen.haf_minheight_normal), new FloorChooserSelectionCallback(this, 13), new FloorChooserMoreCallback(this, 11));

        setAdapter(adapter);
        LinearLayoutManager llm = new FloorChooserLayoutManager(getContext());
        // Reverse layout starts from the end edge, so position 0, the more row when present, sits
        // at that edge.
        llm.setReverseLayout(true);
        setLayoutManager(llm);

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height matters, since the adapter counts rows from it. The task runs later on the
        // UI thread instead of inside this size callback.
        if (h != oldh) {
            post(new FloorChooserResizeTask(h, 0, this));
        }
    }

    public void setup(@NonNull LocationListViewModel viewModel, @NonNull LifecycleOwner owner) {
        this.floorModel = viewModel;
        this.owner = owner;

        // The adapter rebuilds its window and refreshes itself on a new list or selection.
        if (floorModel != null && this.owner != null) {
            floorModel.locations.observe(owner, locations -> {
                // Null lists are ignored. A null selection is passed through by the method
                // reference and clears the selection.
                if (locations != null) {
                    adapter.setFloors(locations);
                }
            });
            floorModel.selectedLocation.observe(this.owner, adapter::setSelectedFloor);
        }
    }

    public interface FloorSelectionListener {
        void onFloorSelected(@Nullable DataView floor);
    }
}

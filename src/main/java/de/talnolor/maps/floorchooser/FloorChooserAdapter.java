/*
 * Shows every floor of a list in a RecyclerView as one checkable row, and ticks the row whose
 * group key matches the current selection. The setters only store values, so the caller must call
 * notifyDataSetChanged afterwards for the rows to rebind. Each bound row gets a new click listener
 * that carries the selection listener and that row's floor.
 */
package de.talnolor.maps.floorchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import app.talnolor.BottomSheetEntryClickListener;
import app.talnolor.DataView;

import java.util.ArrayList;
import java.util.List;

public final class FloorChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    public List<DataView> floors = new ArrayList<>();

    @Nullable
    public DataView selectedFloor;

    @Nullable
    public final SelectionListener listener;

    public FloorChooserAdapter(@Nullable SelectionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder constructor takes a CheckedTextView, so the view found by this id must be
        // one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_floor_chooser_bottom_sheet_entry, parent, false);
        return new EntryHolder(view.findViewById(R.id.text_map_floor_chooser_entry));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are matched by groupKey rather than by object identity, so a floor from a new list
        // with an equal key still shows as checked.
        DataView floor = floors.get(position);
        ((EntryHolder) holder).bindData(floor, selectedFloor != null && floor.groupKey().equals(selectedFloor.groupKey()),  listener);
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    /**
     * Keeps the given list itself rather than a copy. Nothing is redrawn until
     * notifyDataSetChanged is called.
     */
    public void setFloors(@NonNull List<DataView> floors) {
        this.floors = floors;
    }

    public void setSelectedFloor(@Nullable DataView selectedFloor) {
        this.selectedFloor = selectedFloor;
    }

    public interface SelectionListener {
        void onFloorSelected(@Nullable DataView floor);
    }

    public static final class EntryHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;

        public final CheckedTextView label;

        public EntryHolder(@NonNull CheckedTextView label) {
            super(label);
            this.label = label;
        }

        public void bindData(@NonNull DataView floor, boolean isSelected, @Nullable SelectionListener listener) {
            this.label.setText(floor.getName());
            this.label.setChecked(isSelected);

            // The listener is set again on every bind because recycled holders show different
            // floors.
            this.label.setOnClickListener(new BottomSheetEntryClickListener(3, listener, floor));
        }
    }
}

/*
 * Shows a small window of floors and, when the list is longer than the window, an extra "more" row
 * at position 0. The window size is the available height divided by one entry's height, capped by
 * a configured maximum. Setting the floors or the selection rebuilds visibleFloors around the
 * selected floor and refreshes the whole list. Binding then maps adapter positions onto
 * visibleFloors, shifted by one when the more row takes position 0.
 */
package de.talnolor.maps.floorchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;

import app.talnolor.DataView;
import app.talnolor.FloorChooserMoreCallback;
import app.talnolor.FloorChooserSelectionCallback;
import app.talnolor.FloorEntryClickListener;
import app.talnolor.MoreEntryClickListener;

import java.util.ArrayList;
import java.util.List;

public final class FloorChooserLimitedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    public List<DataView> floors = new ArrayList<>();
    @Nullable
    public DataView selectedFloor;
    /**
     * Configured cap on rows, counting the more row; it is 4 when the key is not set.
     */
    public final int maxEntryCount = MainConfig.instance.getInt("FLOOR_CHOOSER_MAX_ENTRY_COUNT", 4);
    @NonNull
    public final ArrayList<DataView> visibleFloors = new ArrayList<>();
    /**
     * Height in pixels the list may use; zero or less means no limit except maxEntryCount.
     */
    public int availableHeight;

    @Nullable
    public final ItemSelectionListener selectionListener;

    @Nullable
    public final MoreClickListener moreListener;

    public final int entryHeight;

    /**
     * The callback types are stored in fields of the listener interface types, so they must
     * implement those interfaces.
     */
    public FloorChooserLimitedAdapter(int oneEntryHeight, @Nullable FloorChooserSelectionCallback selectionListener, @Nullable FloorChooserMoreCallback moreListener) {
        this.selectionListener = selectionListener;
        this.moreListener = moreListener;
        this.entryHeight = oneEntryHeight;
    }

    /**
     * Example: availableHeight 250 and entryHeight 48 give 5 rows, which the default maximum caps
     * to 4.
     */
    public final int getVisibleCount() {
        if (availableHeight > 0) {
            int count = availableHeight / entryHeight;
            return count <= maxEntryCount ? count : maxEntryCount;
        }
        return maxEntryCount;
    }

    public final void updateVisibleItems() {
        visibleFloors.clear();

        // Fill with items until visible size is reached
        if (floors.size() <= getVisibleCount()) {
            // Everything fits here, so no more row is needed and all floors are shown in order.
            for (int i = 0; i < Math.min(floors.size(), getVisibleCount()); i++) {
                visibleFloors.add(floors.get(i));
            }
            notifyDataSetChanged();
            return;
        }
        if (selectedFloor != null) {
            // Stays -1 when no floor has the selected floor's group key.
            int selectionIndex = -1;
            for (int i = 0; i < floors.size(); i++) {
                if (selectedFloor.groupKey().equals(floors.get(i).groupKey())) {
                    selectionIndex = i;
                    break;
                }
            }
            // Fill one row less because of the more button
            int maxItemCount = getVisibleCount() - 1;
            // A selection that is not in the list falls back to the first rows.
            if (selectionIndex == -1) {
                fillFirstItems();
                return;
            }
            // Widen the window around the selected floor, alternating between both sides
            int index = 1;
            // index counts the rows taken, starting at 1 for the selected floor; leftIndex and
            // rightIndex count the rows taken below and above it. Example: with 10 floors, the
            // selection at 5 and maxItemCount 3, a row is added on the right (6), then on the left
            // (4), giving floors 4 to 6.
            int rightIndex = 0;
            int leftIndex = 0;
            boolean reachedLeftEnd = false;
            boolean reachedRightEnd = false;
            while (index < maxItemCount) {
                // The left side takes a row only once the right side is ahead or exhausted, so the
                // right side leads each pair.
                if ((rightIndex > leftIndex || reachedRightEnd) && !reachedLeftEnd) {
                    if (selectionIndex - leftIndex <= 0) {
                        reachedLeftEnd = true;
                    } else {
                        index++;
                        leftIndex++;
                    }
                } else {
                    // At the last floor the right side stops and later rounds go left; for
                    // example, selection 9 of 10 yields floors 7 to 9.
                    if (selectionIndex + rightIndex + 1 >= floors.size()) {
                        reachedRightEnd = true;
                    } else {
                        index++;
                        rightIndex++;
                    }
                }
                if (reachedLeftEnd && reachedRightEnd) {
                    break;
                }
            }
            // The window starts leftIndex rows below the selection and runs for maxItemCount rows.
            int beginIndex = selectionIndex - leftIndex;
            for (int i = 0; i < Math.min(maxItemCount, floors.size()); i++, beginIndex++) {
                visibleFloors.add(floors.get(beginIndex));
            }
            notifyDataSetChanged();
        } else {
            fillFirstItems();
        }
    }

    /**
     * Takes the first rows and leaves one row for the more entry. It is reached only when there
     * are more floors than the visible count.
     */
    public final void fillFirstItems() {
        for (int i = 0; i < getVisibleCount() - 1; i++) {
            visibleFloors.add(floors.get(i));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View view1 = layoutInflater.inflate(R.layout.haf_view_floor_chooser_more_entry, parent, false);
                return new MoreEntryHolder((TextView) view1.findViewById(R.id.text_map_floor_chooser_entry));
            case 0:
                View view2 = layoutInflater.inflate(R.layout.haf_view_floor_chooser_entry, parent, false);
                return new CheckedEntryHolder((CheckedTextView) view2.findViewById(R.id.text_map_floor_chooser_entry));
            default:
                throw new RuntimeException("Can't create ViewHolder for unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreEntryHolder) {
            ((MoreEntryHolder) holder).bindData(moreListener);
        } else if (holder instanceof CheckedEntryHolder) {
            // When the more row holds position 0, the item count is one higher than visibleFloors,
            // so positions shift down; for example, a count of 4 with 3 visible floors maps
            // position 1 to visibleFloors[0].
            int offset = visibleFloors.size() != getItemCount() ? 1 : 0;
            DataView floor = visibleFloors.get(position - offset);
            ((CheckedEntryHolder) holder).bindData(floor, selectedFloor != null && floor.groupKey().equals(selectedFloor.groupKey()), selectionListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the more row, used only at position 0 and only when the floors do not all fit.
        return floors.size() > getVisibleCount() && position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Counts the more row too, so while it shows this equals getVisibleCount().
        return Math.min(floors.size(), getVisibleCount());
    }

    /**
     * Rebuilds the window and notifies; setSelectedFloor does the same for a new selection.
     */
    public void setFloors(@NonNull List<DataView> floors) {
        this.floors = floors;
        updateVisibleItems();
    }

    public void setSelectedFloor(@Nullable DataView selectedFloor) {
        this.selectedFloor = selectedFloor;
        updateVisibleItems();
    }

    public interface MoreClickListener {
        void onMoreClicked();
    }

    public interface ItemSelectionListener {
        void onFloorSelected(@Nullable DataView floor);
    }

    public static final class MoreEntryHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;

        public final TextView label;

        public MoreEntryHolder(@NonNull TextView label) {
            super(label);
            this.label = label;
        }

        void bindData(@Nullable MoreClickListener listener) {
            label.setOnClickListener(new MoreEntryClickListener(listener, 8));
        }
    }

    public static final class CheckedEntryHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final CheckedTextView label;

        public CheckedEntryHolder(@NonNull CheckedTextView label) {
            super(label);
            this.label = label;
        }

        public void bindData(@NonNull DataView floor, boolean isSelected, @Nullable ItemSelectionListener listener) {
            label.setText(floor.getName());
            label.setChecked(isSelected);

            label.setOnClickListener(new FloorEntryClickListener(3, listener, floor));
        }
    }
}

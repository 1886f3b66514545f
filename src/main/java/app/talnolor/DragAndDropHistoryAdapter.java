/*
 * Feeds a RecyclerView with history locations, optionally preceded by one extra row for the
 * current location. While currentLocation is non-null, adapter position 0 is that row and every
 * history entry sits one position later, so getItemViewType, getItemCount and
 * HistoryViewHolder.bind all apply the same shift. Each bound row carries its location as a
 * drag-and-drop tag and a click listener that hands the location to the owning fragment's
 * callback. HistoryDiffCallback and PositionOffsetUpdateCallback let list changes be diffed and
 * reported at the shifted adapter positions.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.ui.draganddrop.view.DragAndDropCurrentPositionItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.material.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public final class DragAndDropHistoryAdapter extends RecyclerView.Adapter<DragAndDropHistoryAdapter.BaseViewHolder> {

    /**
     * Used only to inflate the two row layouts.
     */
    @NonNull
    public final Context context;
    /**
     * Holds only the history entries, never the current-location row; adapter position equals list
     * index plus one while currentLocation is set, and changes here need a matching notify call.
     */
    @NonNull
    public final ArrayList<HistoryItem<SmartLocation>> items = new ArrayList<>();
    /**
     * When non-null it must be a DragAndDropFragment.AdapterListener, because both click listeners
     * cast it to that type; while null, clicks do nothing.
     */
    @Nullable
    public SelectionListener listener;
    /**
     * Setting or clearing this adds or removes the row at position 0 and shifts every history row,
     * so the adapter must be notified of the change.
     */
    @Nullable
    public Location currentLocation;

    // Receives the clicks on the list entries.
    public interface SelectionListener {

    }

    public DragAndDropHistoryAdapter(@NonNull Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a current location and two history items, positions 0, 1, 2 give types 1,
        // 0, 0; without it, positions 0 and 1 both give 0.
        if (position == 0 && this.currentLocation != null) {
            return CURRENT_POSITION_VIEW_TYPE;
        }
        return HISTORY_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each holder resolves the position itself, so the offset rule lives in
        // HistoryViewHolder.bind.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: three history items plus a current location give four rows.
        return items.size() + (currentLocation != null ? 1 : 0);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == CURRENT_POSITION_VIEW_TYPE) {
            // attachToRoot is false because RecyclerView attaches the view itself; the parent
            // still supplies layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.haf_view_list_item_currentpos_drag_and_drop, parent, false);
            // The holder constructors cast the inflated root, so each layout's root must be the
            // matching item view class.
            viewHolder = new CurrentPositionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.haf_view_list_item_history_drag_and_drop, parent, false);
            viewHolder = new HistoryViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder; any other value falls into
     * the history branch.
     */
    private static final int HISTORY_VIEW_TYPE = 0;
    private static final int CURRENT_POSITION_VIEW_TYPE = 1;
    /**
     * Common base so onBindViewHolder can bind without knowing which row kind it has.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        /**
         * Receives the raw adapter position, which still counts the current-position row if it is
         * shown.
         */
        public abstract void bind(int position);
    }

    public final class HistoryViewHolder extends BaseViewHolder {

        public final DragAndDropHistoryItemView itemView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Throws ClassCastException if the layout root is not a DragAndDropHistoryItemView.
            this.itemView = (DragAndDropHistoryItemView) itemView;
        }

        @Override
        public void bind(int position) {
            int itemPosition = position;
            if (currentLocation != null) {
                // Removes the shift added by the current-position row; for example, position 1
                // with a current location reads items index 0.
                itemPosition--;
            }
            HistoryItem<SmartLocation> item = items.get(itemPosition);
            this.itemView.setHistory(item, DragAndDropHistoryAdapter.this.context);
            // The tag holds the plain location, so code handling a drag from this view can read it
            // without the adapter.
            this.itemView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, item.getData().getLocation());
            // A fresh listener per bind captures this item, so a recycled view never reports the
            // entry it showed earlier.
            this.itemView.setOnClickListener(new HistoryItemClickListener(item));
        }
    }

    public final class CurrentPositionViewHolder extends BaseViewHolder {

        public DragAndDropCurrentPositionItemView itemView;

        public CurrentPositionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = (DragAndDropCurrentPositionItemView) itemView;
        }

        @Override
        public void bind(int position) {
            // Reads currentLocation at bind time; the click listener reads the field again when
            // clicked.
            itemView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, currentLocation);
            ViewUtils.setImageResource(itemView.icon, R.drawable.haf_request_currpos);
            itemView.setLocation(currentLocation);
            itemView.setOnClickListener(new CurrentPositionClickListener());
        }
    }

    /**
     * Forwards ListUpdateCallback events to the adapter after passing each position through
     * convertPosition, so a list index can be shifted past rows that are not in the list. Counts
     * pass unchanged because a shifted range stays contiguous.
     */
    public abstract static class PositionOffsetUpdateCallback implements ListUpdateCallback {

        @NonNull
        public final RecyclerView.Adapter<?> adapter;

        /**
         * Maps a list index to an adapter position; supplied by each subclass.
         */
        public abstract int convertPosition(int index);

        public PositionOffsetUpdateCallback(@NonNull DragAndDropHistoryAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(convertPosition(position), count);
        }

        @Override
        public final void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(convertPosition(position), count);
        }

        @Override
        public final void onMoved(int fromPosition, int toPosition) {
            int convertedFrom = convertPosition(fromPosition);
            // Both ends of a move are converted separately because each is a list index.
            int convertedTo = convertPosition(toPosition);
            adapter.notifyItemMoved(convertedFrom, convertedTo);
        }

        @Override
        public final void onChanged(int position, int count, @Nullable Object payload) {
            adapter.notifyItemRangeChanged(convertPosition(position), count, payload);
        }
    }

    /**
     * Lets DiffUtil compare two history lists: entries are the same item when their keys are
     * equal, and unchanged when both the favorite flag and the data are equal.
     */
    public static final class HistoryDiffCallback extends DiffUtil.Callback {

        public final List<HistoryItem<SmartLocation>> oldList;
        public final List<HistoryItem<SmartLocation>> newList;

        public HistoryDiffCallback(ArrayList<HistoryItem<SmartLocation>> oldList, List<HistoryItem<SmartLocation>> newList) {
            super();
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity rests on the key alone, so an entry whose data changed is reported as
            // changed rather than removed and inserted.
            return oldList.get(oldItemPosition).getKey().equals(newList.get(newItemPosition).getKey());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // The data comparison runs only when the favorite flags already match.
            return oldList.get(oldItemPosition).isFavorite() == newList.get(newItemPosition).isFavorite() && oldList.get(oldItemPosition).getData().equals(newList.get(newItemPosition).getData());
        }
    }

    public final class HistoryItemClickListener implements View.OnClickListener {

        public final HistoryItem<SmartLocation> item;

        public HistoryItemClickListener(HistoryItem<SmartLocation> item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                HistoryItem<SmartLocation> clickedItem = item;
                // Reaches the fragment through the listener cast; a SelectionListener of another
                // type throws ClassCastException here.
                DragAndDropLocationListener callback = ((DragAndDropFragment.AdapterListener) listener).fragment.callback;
                if (callback != null) {
                    // History rows pass TRUE as the second argument, the current-position row
                    // passes FALSE.
                    callback.pick(clickedItem.getData().getLocation(), Boolean.TRUE);
                }
            }
        }
    }

    public final class CurrentPositionClickListener implements View.OnClickListener {
        public CurrentPositionClickListener() {
            super();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Location currentLocationValue = currentLocation;
                DragAndDropFragment fragment = ((DragAndDropFragment.AdapterListener) listener).fragment;
                if (fragment.callback != null) {
                    // The current location is picked only when the fragment's checker reports
                    // every permission granted; otherwise a long snackbar is shown and the
                    // callback is not called.
                    if (fragment.permissionChecker.areAllPermissionsGranted()) {
                        fragment.callback.pick(currentLocationValue, Boolean.FALSE);
                        return;
                    }
                    Snackbar snackbar = SnackbarUtils.createSnackbar(fragment.contentView, de.talnolor.spf.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                    // The snackbar action delegates to ClickHandler with the same fragment.
                    snackbar.setAction(de.talnolor.spf.R.string.haf_permission_location_snackbar_action, new ClickHandler(fragment, 18));
                    snackbar.show();
                }
            }
        }
    }
}

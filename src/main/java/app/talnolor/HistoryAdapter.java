/*
 * Feeds a RecyclerView with history view models, choosing a view holder from each model's type and
 * binding it to that model. updateItems replaces the whole list: it records the first completely
 * visible row and its top offset, diffs the old list against the new one with DiffUtil, swaps the
 * contents, and dispatches the diff through UpdateCallback. UpdateCallback notifies the adapter
 * and restores that scroll anchor after moves. Row identity for both stable ids and diffing comes
 * from getItemId, and content equality comes from the models' areContentsTheSame. Click listeners
 * are public fields that the view holders read.
 */
package app.talnolor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.viewmodels.EmptyListTextHistoryViewModel;
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryViewModel;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.history.view.NearbyFavoriteItemView;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the history view
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Click listener for history items
     *
     * @param <T> The exact type(s) of history item this click listener supports
     */
    public interface ItemClickListener<T> {
        /**
         * Receives the bound view and the history item it shows; it is invoked only when that view
         * has an item set.
         */
        void onItemClick(@NonNull HistoryItemView itemView, @NonNull HistoryItem item);
    }

    /**
     * The items to display in the adapter
     */
    public final @NonNull ArrayList<HistoryViewModel> items = new ArrayList<>();
    /**
     * A LinearLayoutManager to use for scroll handling
     */
    public @Nullable LinearLayoutManager layoutManager = null;
    /**
     * A listener for clicks on history items
     */
    public @Nullable ItemClickListener itemClickListener;
    /**
     * A listener for clicks on "add" entry
     */
    public @Nullable View.OnClickListener emptyListAddClickListener;
    /**
     * Listener for the take me there bar
     */
    public @Nullable TakeMeThereView.ItemClickListener takeMeThereListener;

    /**
     * Read once, together with takeMeThereListener, when a take-me-there holder is created;
     * changing either later leaves existing holders unchanged.
     */
    public @Nullable TakeMeThereItemView.EditItemClickListener takeMeThereItemListener;

    public HistoryAdapter() {
        // Stable ids come from each model's getItemId, so those ids need to be unique within the
        // list for RecyclerView to track rows correctly.
        setHasStableIds(true);
    }

    /**
     * Update all displayed items
     *
     * @param items the current list of history items to display
     */
    @UiThread
    public void updateItems(@Nullable List<HistoryViewModel> items) {
        // Find the first completely visible item position
        int firstVisibleIndex = RecyclerView.NO_POSITION;
        // Without a LinearLayoutManager the anchor stays NO_POSITION and no scroll is restored
        // after the update.
        if (layoutManager != null) {
            firstVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        // Find top pixel coordinate of that position
        int topOffset = 0;
        // The offset is read only while the row's view is still laid out; otherwise it stays 0,
        // which aligns the row with the top edge.
        if (firstVisibleIndex != RecyclerView.NO_POSITION && layoutManager != null) {
            View view = layoutManager.findViewByPosition(firstVisibleIndex);
            if (view != null) {
                // The decorated top already includes the top decoration height, which is what
                // scrollToPositionWithOffset expects.
                topOffset = layoutManager.getDecoratedTop(view);
            }
        }

        // Calculate the list diff
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new DiffCallback(this.items, items != null ? items : new ArrayList<>()));

        // Store the new items
        this.items.clear();
        // A null argument leaves the list empty, so every old row is reported as removed. The diff
        // above has to be computed before the clear, because DiffCallback holds this.items itself
        // as its old list.
        if (items != null) {
            this.items.addAll(items);
        }

        // Dispatch update events
        result.dispatchUpdatesTo(new UpdateCallback(firstVisibleIndex, topOffset));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a LinearLayoutManager offers the position and offset queries used by updateItems;
        // with any other manager the field is cleared, so no scroll restore is attempted.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else {
            layoutManager = null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types come from HistoryViewModel.getType: 0 to 3 and 7 are history item views, 6 is
        // a section header, 5 is the empty-list hint and 4 is the take-me-there bar. Any other
        // value throws.
        switch (viewType) {
            case 0:
                return new HistoryItemViewHolder<>((LocationHistoryItemView) inflate(R.layout.haf_view_history_item_location, parent));
            case 1:
                return new HistoryItemViewHolder<>((ConnectionHistoryItemView) inflate(R.layout.haf_view_history_item_connection, parent));
            case 2:
                return new HistoryItemViewHolder<>((ConnectionRequestHistoryItemView) inflate(R.layout.haf_view_history_item_connection_request, parent));
            case 3:
                return new HistoryItemViewHolder<>((StationTableRequestHistoryItemView) inflate(R.layout.haf_view_history_item_stationtable_request, parent));
            case 7:
                return new HistoryItemViewHolder<>((NearbyFavoriteItemView) inflate(R.layout.haf_view_history_item_nearby_favorite, parent));
            case 6:
                return new HeaderViewHolder(inflate(R.layout.haf_history_section_header, parent));
            case 5:
                return new EmptyListViewHolder(inflate(R.layout.haf_view_history_item_empty_list, parent));
            case 4:
                return new TakeMeThereViewHolder(inflate(R.layout.haf_take_me_there_with_divider, parent));

            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A model and holder of mismatched kinds are left unbound. Take-me-there holders get no
        // binding here because their listeners are set when the holder is created.
        HistoryViewModel item = items.get(position);
        if (item instanceof HistoryItemHistoryViewModel &&
                holder instanceof HistoryItemViewHolder) {
            ((HistoryItemViewHolder) holder).itemView.setHistoryItem(((HistoryItemHistoryViewModel) item).getHistoryItem());
        } else if (item instanceof HeaderHistoryViewModel && holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle((HeaderHistoryViewModel) item);
        } else if (item instanceof EmptyListTextHistoryViewModel && holder instanceof EmptyListViewHolder) {
            ((EmptyListViewHolder) holder).setListener((EmptyListTextHistoryViewModel) item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The same id that DiffCallback compares for item identity.
        return items.get(position).getItemId();
    }

    /**
     * ViewHolder for an individual history item view
     *
     * @param <T> The exact type of history item view this view holder supports
     */
    public final class HistoryItemViewHolder<T> extends RecyclerView.ViewHolder {

        public @NonNull
        HistoryItemView<T> itemView;

        public HistoryItemViewHolder(HistoryItemView<T> view) {
            super(view);
            itemView = view;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the listener and the item are read at click time, so the listener can
                    // be set after holders exist; a click on a view with no item does nothing.
                    if (getAdapter().itemClickListener != null && itemView.historyItem != null) {
                        getAdapter().itemClickListener.onItemClick(itemView, itemView.historyItem);
                    }
                }
            });
        }

        /**
         * Gives the anonymous click listener access to the enclosing adapter instance.
         */
        final HistoryAdapter getAdapter() {
            return HistoryAdapter.this;
        }

    }

    /**
     * ViewHolder for header items
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public @NonNull
        TextView titleView;

        public HeaderViewHolder(@NonNull View v) {
            super(v);
            titleView = v.findViewById(R.id.text);
        }

        private void setTitle(@NonNull HeaderHistoryViewModel item) {
            // A title resource of 0 means no title and clears the text, so a recycled header never
            // keeps an old title.
            if (item.getTitleRes() != 0) {
                titleView.setText(item.getTitleRes());
            } else {
                titleView.setText(null);
            }
        }
    }

    public final class EmptyListViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public Button addButton;

        public EmptyListViewHolder(@NonNull View v) {
            super(v);
            textView = v.findViewById(de.talnolor.spf.R.id.text_history_empty_list);
            addButton = v.findViewById(de.talnolor.spf.R.id.button_history_empty_list_add);
        }

        private void setListener(EmptyListTextHistoryViewModel item) {
            // A null model leaves the views as they were. A button resource of 0 hides the button;
            // otherwise the button is shown and takes the adapter's current
            // emptyListAddClickListener at bind time.
            if (item != null) {
                textView.setText(item.getTextRes());
                if (item.getButtonRes() == 0) {
                    addButton.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setText(item.getButtonRes());
                    addButton.setOnClickListener(emptyListAddClickListener);
                }
            }
        }
    }

    public final class TakeMeThereViewHolder extends RecyclerView.ViewHolder {

        public TakeMeThereViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain takemethere_bar, otherwise this call fails with a
            // NullPointerException; the bar is configured once, with tripplanner as the third
            // argument.
            TakeMeThereView bar = itemView.findViewById(de.talnolor.spf.R.id.takemethere_bar);
            bar.setListener(takeMeThereListener, takeMeThereItemListener, "tripplanner");
        }
    }

    /**
     * Inflate a new view of the given resource and parent container
     */
    public static View inflate(@LayoutRes int resource, ViewGroup parent) {
        return UiHelpers.inflate(parent, resource, parent, false);
    }

    /**
     * Callback implementation for DiffUtil
     */
    public static final class DiffCallback extends DiffUtil.Callback {

        public final @NonNull
        List<HistoryViewModel> oldItems;
        public final @NonNull
        List<HistoryViewModel> newItems;

        public DiffCallback(@NonNull ArrayList<HistoryViewModel> oldItems, @NonNull List<HistoryViewModel> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            HistoryViewModel oldItem = oldItems.get(oldItemPosition);
            HistoryViewModel newItem = newItems.get(newItemPosition);
            // Identity is the item id alone. Equal ids with different contents become change
            // events, while differing ids become a removal plus an insertion, or a move.
            return oldItem.getItemId() == newItem.getItemId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            HistoryViewModel oldItem = oldItems.get(oldItemPosition);
            HistoryViewModel newItem = newItems.get(newItemPosition);
            // The old model's areContentsTheSame decides whether a row with the same id gets
            // rebound.
            return oldItem.areContentsTheSame(newItem);
        }
    }


    /**
     * Callback implementation for update events of DiffUtil.
     * Implements scroll behaviour for updates.
     */
    public final class UpdateCallback implements ListUpdateCallback {

        /**
         * Captured before the update: the adapter position of the first completely visible row, or
         * NO_POSITION.
         */
        public final int position;
        public final int offset;

        public UpdateCallback(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
            // Only if our layout manager is set
            if (layoutManager != null) {
                // And only if a completely visible item was found before the update
                if (position != RecyclerView.NO_POSITION) {
                    // Re-anchors on each move: if row 2 had its top at 16 px before the update,
                    // the list scrolls so that position 2 again starts 16 px from the top. The
                    // position is the index from before the update, not the moved item's new
                    // index.
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            }
        }

        @Override
        public void onInserted(int position, int count) {
            // Inserts, removals and changes only notify the adapter; the scroll anchor is restored
            // only on moves.
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            notifyItemRangeChanged(position, count, payload);
        }
    }
}

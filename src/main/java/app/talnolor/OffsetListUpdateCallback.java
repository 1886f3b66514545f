/*
 * Forwards list-diff callbacks to a TreeRecyclerAdapter after shifting every position by a fixed
 * offset; counts and payloads pass through unchanged.
 */
package app.talnolor;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class for the difference utility to deal with offsets for nested lists.
 */
public final class OffsetListUpdateCallback implements ListUpdateCallback {



    public final TreeRecyclerAdapter adapter;

    /**
     * Added to each position; with offset 3, onInserted(2, 4) notifies an insert of 4 items at
     * adapter position 5.
     */
    public final int offset;



    public OffsetListUpdateCallback(TreeRecyclerAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        this.adapter.notifyItemRangeChanged(this.offset + position, count, payload);
    }

    @Override
    public final void onInserted(int position, int count) {
        this.adapter.notifyItemRangeInserted(this.offset + position, count);
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        RecyclerView.Adapter adapter = this.adapter;
        int i = this.offset;
        // Both ends of a move shift by the same offset, e.g. a move from 0 to 2 becomes 3 to 5
        // with offset 3.
        adapter.notifyItemMoved(fromPosition + i, toPosition + i);
    }

    @Override
    public final void onRemoved(int position, int count) {
        this.adapter.notifyItemRangeRemoved(this.offset + position, count);
    }
}

/*
 * Supplies DiffUtil with a window of a tree adapter's rows. Old-side nodes come from the list
 * passed to the constructor, and new-side nodes come from the adapter's visibleNodes. Both lists
 * are indexed at the same offset plus the position DiffUtil gives. The list sizes are fixed at
 * construction, and the identity and content checks are handed back to the adapter.
 */
package app.talnolor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public final class ItemDiffCallback extends DiffUtil.Callback {
    public final TreeRecyclerAdapter diffState;
    public final int oldSize;
    public final int newSize;
    public final List newItems;
    public final int offset;

    /**
     * The arguments are old size, new size and offset, in that order. With an offset of 3, old
     * position 0 reads index 3 of the passed list.
     */
    public ItemDiffCallback(int i, int i2, int i3, TreeRecyclerAdapter treeRecyclerAdapter, ArrayList arrayList) {
        diffState = treeRecyclerAdapter;
        oldSize = i;
        newSize = i2;
        newItems = arrayList;
        offset = i3;
    }

    @Override
    public final int getOldListSize() {
        return oldSize;
    }

    @Override
    public final int getNewListSize() {
        return newSize;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return diffState.areItemsTheSame((TreeRecyclerAdapter.Node) newItems.get(offset + oldItemPosition), (TreeRecyclerAdapter.Node) this.diffState.visibleNodes.get(newItemPosition + offset));
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return diffState.areContentsTheSame((TreeRecyclerAdapter.Node) newItems.get(oldItemPosition + offset), (TreeRecyclerAdapter.Node) this.diffState.visibleNodes.get(newItemPosition + offset));
    }
}

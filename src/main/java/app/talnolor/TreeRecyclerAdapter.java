/*
 * RecyclerView adapter that flattens a tree of nodes into the rows currently shown. visibleNodes
 * holds every shown node in depth-first order: an expanded node is followed by its shown
 * descendants, and a collapsed one hides them. The adapter registers one weakly held observer on
 * each node it shows. Nodes call it when they are expanded, collapsed or have their children
 * changed, and it splices visibleNodes and sends the matching RecyclerView notifications. setRoot
 * builds the whole list from scratch.
 */
package app.talnolor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.utils.Bindable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * A generic RecyclerView adapter that displays a tree structure, similar to a list of expandable items.
 */
public abstract class TreeRecyclerAdapter<VH extends TreeRecyclerAdapter.NodeViewHolder> extends RecyclerView.Adapter {
    public Node root;

    /**
     * setRoot sets this to false, so after that the root itself takes no row.
     */
    public boolean rootVisible = true;

    public final LinkedList<Node> visibleNodes = new LinkedList<>();

    /**
     * Adds node at index unless it is the hidden root, registers the adapter observer on it once,
     * then inserts its shown descendants right after it and returns the rows added. With a hidden
     * root whose children are A (expanded, with child A1) and B, inserting the root at 0 yields
     * [A, A1, B] and returns 3.
     */
    public final int insertNode(Node node, int index) {
        int itemCount = 0;
        if (node != root || rootVisible) {
            visibleNodes.add(index, node);
            itemCount += 1;
        }
        Node.NodeObserver nodeObserver = this.nodeObserver;
        boolean alreadyRegistered = false;
        for (WeakReference<Node.NodeObserver> observerReference : node.observers) {
            if (nodeObserver == observerReference.get()) {
                alreadyRegistered = true;
                break;
            }
        }
        // Register the adapter's observer only once per node.
        if (!alreadyRegistered) {
            node.observers.add(new WeakReference<>(nodeObserver));
        }
        // Descendants start after the node's own row, or at index itself when the root took no
        // row.
        return itemCount + countExpandedItems(node, index + itemCount);
    }

    /**
     * Inserts the visible descendants of an expanded {@code node} starting at {@code index}
     * and returns the number of inserted items.
     *
     * @param node the node whose children are inserted
     * @param index the index where the first child is inserted
     */
    public final int countExpandedItems(Node node, int index) {
        int itemCount = 0;
        // A collapsed node adds no rows, and its children never get the observer.
        if (node.expanded) {
            for (Node item : node.getChildren()) {
                itemCount += insertNode(item, index + itemCount);
            }
        }
        return itemCount;
    }

    public boolean areItemsTheSame(@NonNull Node oldNode, @NonNull Node newNode) {
        return oldNode.isItemSame(newNode);
    }

    public boolean areContentsTheSame(@NonNull Node oldNode, @NonNull Node newNode) {
        return oldNode.isContentSame(newNode);
    }

    /**
     * Removes the consecutive rows from index whose parent is node, each with its own subtree,
     * unregisters the observer from each and returns the count. A child's descendants sit directly
     * after it, so they are removed first at index + 1 while the child stays at index. From [A,
     * A1, B] under the root at 0, this removes A1, then A, then B, and returns 3.
     */
    public final int removeNodeItems(Node node, int index) {
        int subtreeSize = 0;
        // Stops at the end of the list or at the first row that belongs to another parent.
        while (index < visibleNodes.size() && visibleNodes.get(index).parent == node) {

            Node childNode = visibleNodes.get(index);

            // Remove all items in the subtree of the child first.
            subtreeSize += 1 + removeNodeItems(childNode, index + 1);

            // Unregister the adapter's observer from the removed node.
            Node.NodeObserver nodeObserver = this.nodeObserver;
            for (ListIterator<WeakReference<Node.NodeObserver>> iterator = childNode.observers.listIterator(); iterator.hasNext();) {
                WeakReference<Node.NodeObserver> observerReference = iterator.next();
                if (observerReference.get() == nodeObserver) {
                    iterator.remove();
                    break;
                }
            }
            visibleNodes.remove(index);

            if (childNode == root) {
                this.root = null;
            }
        }
        return subtreeSize;
    }

    @Override
    public final int getItemViewType(int position) {
        return visibleNodes.get(position).viewType;
    }

    /**
     * Detaches the observer from the old tree before rebuilding the whole list and redrawing
     * everything.
     */
    public final void setRoot(Node newRoot) {
        if (root != null) {
            unregisterObserver(root);
        }
        for (Node node : visibleNodes) {
            unregisterObserver(node);
        }
        root = newRoot;
        rootVisible = false;
        visibleNodes.clear();
        insertNode(newRoot, 0);
        notifyDataSetChanged();
    }

    /**
     * Unlike the loop in removeNodeItems, this removes every matching reference, not just the
     * first.
     */
    private void unregisterObserver(Node node) {
        for (ListIterator<WeakReference<Node.NodeObserver>> iterator = node.observers.listIterator(); iterator.hasNext();) {
            if (iterator.next().get() == nodeObserver) {
                iterator.remove();
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final VH holder = (VH) viewHolder;
        // The holder shares the live list so getNode can map its adapter position back to a node.
        holder.nodes = visibleNodes;
        holder.bind(visibleNodes.get(position));
    }

    @Override
    public final int getItemCount() {
        return visibleNodes.size();
    }

    public Node.NodeObserver nodeObserver = new Node.NodeObserver() {
        @Override
        public void onNodeInserted(Node node) {
            int startIndex = getVisibleIndex(node);
            // setExpanded flips the flag before calling here, so countExpandedItems sees the node
            // as expanded.
            int insertCount = countExpandedItems(node, startIndex);
            notifyItemRangeInserted(startIndex, insertCount);
        }

        @Override
        public void onNodeRemoved(Node node) {
            int startIndex = getVisibleIndex(node);
            int removeCount = removeNodeItems(node, startIndex);
            notifyItemRangeRemoved(startIndex, removeCount);
        }

        @Override
        public void onNodeChanged(Node node) {
            // The snapshot is taken before the subtree is rebuilt, so the diff can compare the old
            // rows with the new ones.
            ArrayList<Node> oldData = new ArrayList<>(visibleNodes);

            int startIndex = getVisibleIndex(node);
            int oldSubtreeSize = removeNodeItems(node, startIndex);
            int newSubtreeSize = countExpandedItems(node, startIndex);

            // The diff covers only the old and new subtree sizes around startIndex.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDiffCallback(oldSubtreeSize, newSubtreeSize, startIndex, TreeRecyclerAdapter.this, oldData));
            result.dispatchUpdatesTo(new OffsetListUpdateCallback(TreeRecyclerAdapter.this, startIndex));

        }

        // Returns the row just after node, where its descendants begin: the node's index plus one,
        // or for the root 1 when it has a row and 0 when it is hidden.
        public final int getVisibleIndex(Node node) {
            if (node == root) {
                return rootVisible ? 1 : 0;
            } else {
                return visibleNodes.indexOf(node) + 1;
            }
        }
    };

    public final void notifyNodeChanged(@NonNull Node node) {
        // Rebinds the node's row only if it is currently shown.
        int i = visibleNodes.indexOf(node);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    public static class Node {
        public final int viewType;
        public Node() {
            this(0);
        }

        public Node(int viewType) {
            this.viewType = viewType;
        }

        /**
         * By default no two nodes count as the same item, and contents match only for the very
         * same instance; subclasses can override both for diffing.
         */
        public boolean isItemSame(@NonNull Node other) {
            return false;
        }

        public boolean isContentSame(@NonNull Node other) {
            return this == other;
        }

        /**
         * New nodes start expanded, so their children show as soon as they are inserted.
         */
        public boolean expanded = true;
        public Node parent;
        public List<Node> children;

        /**
         * Weak references keep a node from holding an adapter alive; cleared references are pruned
         * when observers are notified.
         */
        public final LinkedList<WeakReference<NodeObserver>> observers = new LinkedList<>();

        public interface NodeObserver {
            void onNodeInserted(Node node);

            void onNodeRemoved(Node node);

            void onNodeChanged(Node node);
        }

        @NonNull
        @UiThread
        public final List<Node> getChildren() {
            // Null children read as an empty list, and callers get a read-only view.
            return children == null ? Collections.emptyList() : Collections.unmodifiableList(children);
        }
        @UiThread
        public final void setChildren(@NonNull List<Node> newChildren) {
            // All children are checked before any parent is set, so a conflict leaves the tree
            // untouched.
            for (int i = 0; i < newChildren.size(); i++) {
                Node child = newChildren.get(i);
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
            }
            for (int i = 0; i < newChildren.size(); i++) {
                newChildren.get(i).parent = this;
            }
            children = newChildren;
            notifyObservers();
        }
        /**
         * Inserts node at index among the children, or moves it there, optionally re-sorts, then
         * notifies observers. Moving a node to its current index returns early with no
         * notification.
         */
        public final void insertChild(@NonNull Node node, int index, @Nullable NodeComparator sortFunction) {
            if (children == null) {
                children = new ArrayList<>();
            }

            if (node.parent == this) {
                int localAt = children.indexOf(node);
                if (localAt == index) {
                    return;
                } else {
                    if (localAt >= 0) {
                        children.remove(localAt);

                        // After removal the list is one shorter, so an index equal to the old size
                        // is pulled back to the new end. Moving A in [A, B, C] to 3: removal
                        // leaves [B, C], index 3 becomes 2, and the result is [B, C, A].
                        if (index == (children.size()) + 1)
                            index--;
                    }
                }
            }

            // A node may belong to one parent only; moving it to another parent throws.
            if (node.parent == null || node.parent == this) {
                node.parent = this;
            } else {
                throw new IllegalStateException("Parent must be assigned only once.");
            }
            children.add(index, node);
            // Sorting after the insert overrides the requested index.
            if (sortFunction != null) {
                Collections.sort(children, sortFunction);
            }
            notifyObservers();
        }

        /**
         * Add a child node to this node.
         *
         * @param node the node to be added.
         * @throws IllegalStateException if a parent is already set.
         */
        @UiThread
        public final void addChild(@NonNull Node node) {
            insertChild(node, getChildren().size(), null);
        }

        /** Tells the observers that this node's children changed. */
        @UiThread
        public final void notifyChildrenChanged() {
            notifyObservers();
        }

        @UiThread
        public final void notifyObservers() {
            // Each live observer gets onNodeChanged, and references whose observer was collected
            // are dropped.
            for (ListIterator<WeakReference<NodeObserver>> iterator = observers.listIterator(); iterator.hasNext();) {
                WeakReference<NodeObserver> observerReference = iterator.next();
                NodeObserver nodeObserver = observerReference.get();
                if (nodeObserver != null) {
                    nodeObserver.onNodeChanged(this);
                } else {
                    iterator.remove();
                }
            }
        }

        @UiThread
        public final void setExpanded(boolean expanded) {
            // No callbacks run when the state is unchanged.
            if (this.expanded == expanded) {
                return;
            }
            // The flag must change before observers run, because countExpandedItems reads it to
            // decide which rows to insert.
            this.expanded = expanded;
            for (ListIterator<WeakReference<NodeObserver>> iterator = observers.listIterator(); iterator.hasNext();) {
                WeakReference<NodeObserver> observerReference = iterator.next();
                NodeObserver nodeObserver = observerReference.get();
                if (nodeObserver != null) {
                    if (expanded) {
                        nodeObserver.onNodeInserted(this);
                    } else {
                        nodeObserver.onNodeRemoved(this);
                    }
                } else {
                    iterator.remove();
                }
            }
        }
    }

    public static class ValueNode<T> extends TreeRecyclerAdapter.Node {
        public final T value;

        public ValueNode(int viewType, T value) {
            super(viewType);
            this.value = value;
        }
    }


    public static class NodeViewHolder extends RecyclerView.ViewHolder implements Bindable<Node> {
        public LinkedList<Node> nodes;

        public NodeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Get the node at the current View position, or {@code null} if unknown.
         */
        public final @Nullable Node getNode() {
            // Returns null for a holder that is not yet positioned, was never bound, or whose
            // position lies past the list.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || nodes == null || pos >= nodes.size()) {
                return null;
            }
            return nodes.get(pos);
        }

        @Override
        public void bind(@NonNull Node n) {
            // Do nothing.
        }
    }
}

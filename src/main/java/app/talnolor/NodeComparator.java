package app.talnolor;

import java.util.Comparator;

/**
 * The order that {@link TreeRecyclerAdapter.Node#insertChild} sorts a node's children in.
 */
public interface NodeComparator extends Comparator<TreeRecyclerAdapter.Node> {
}

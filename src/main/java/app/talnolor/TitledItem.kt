package app.talnolor

/**
 * A titled node of the debug info tree; the constructor always passes 1 as the item type.
 */
class TitledItem(val title: String) : TreeRecyclerAdapter.Node(1)

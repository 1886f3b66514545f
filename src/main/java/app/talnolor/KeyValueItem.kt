package app.talnolor

/**
 * A key and its value in the debug info tree (item type 2), e.g. a stored runtime value.
 */
class KeyValueItem(val key: String, val value: String) : TreeRecyclerAdapter.Node(2)

package de.talnolor.ui.notification

import app.talnolor.ListItemModel
import app.talnolor.PushSubscriptionAdapter
import app.talnolor.TreeRecyclerAdapter

/**
 * One section of the push centre's subscription list (SubscriptionsFragment): a header with its
 * [title], a row per entry (made by [createItem]) and, with an [addLabel], a footer button that
 * asks [listener] to add an entry. One row at a time is selected and shows its actions: selecting
 * a row tells [listener] to clear the other sections' selection ([Listener.onSectionCleared]).
 * [order] numbers the sections in the order the list shows them.
 */
class Section<T>(
    val title: String,
    val addLabel: String?,
    private val createItem: (T) -> ListItemModel<*>,
    val listener: Listener,
    val order: Int,
) : TreeRecyclerAdapter.Node() {

    /** What the rows of a section do; entries are the section's values (not the rows). */
    interface Listener {
        /** The rows made by the last [submit], or whose selection changed. */
        fun onItemsUpdated(added: ArrayList<ListItemModel<*>>)

        /** A row of [section] was selected: the other sections drop their selection. */
        fun onSectionCleared(section: Section<*>)

        fun onEdit(entry: Any)

        fun onDelete(entry: Any)

        /** The selected row was selected again and closed. */
        fun onClearSelection()

        /** The footer's add button. */
        fun onAdd()

        /** The row's messages (or the entry's own screen). */
        fun onOpen(entry: Any)

        /** The row's alternatives. */
        fun onSelect(entry: Any)

        /** The row's details. */
        fun onClick(`object`: Any)
    }

    private val header = PushSubscriptionAdapter.HeaderItem(title)

    private val footer = addLabel?.let { label -> PushSubscriptionAdapter.FooterItem(label) { listener.onAdd() } }

    private var rows: List<ListItemModel<*>> = emptyList()

    /** Shows a row per entry of [entries]; the row of the entry [selected] shows stays selected. */
    fun submit(entries: List<T>?, selected: ListItemModel<*>?) {
        rows = entries.orEmpty().map { entry ->
            createItem(entry).also { it.selected = selected != null && selected.value == entry }
        }
        rows.forEachIndexed { index, row -> row.hasDivider = index < rows.size - 1 }
        setChildren(listOf<TreeRecyclerAdapter.Node>(header) + rows + listOfNotNull(footer))
        listener.onItemsUpdated(ArrayList(rows))
    }

    /** Drops the selection of this section's rows. */
    fun clear() {
        if (rows.any { it.selected }) {
            rows.forEach { it.selected = false }
            listener.onItemsUpdated(ArrayList(rows))
        }
    }

    /** Selects [row] (and clears the other sections), or closes it when it is selected. */
    fun toggle(row: ListItemModel<*>) {
        if (row.selected) {
            row.selected = false
            listener.onClearSelection()
        } else {
            rows.forEach { it.selected = it === row }
            listener.onSectionCleared(this)
        }
        listener.onItemsUpdated(ArrayList(rows))
    }
}

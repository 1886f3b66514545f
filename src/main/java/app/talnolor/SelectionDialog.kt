package app.talnolor

/** A list dialog: the item at the returned position goes to [listener] (MultiCallback's case 2). */
interface SelectionDialog {
    val items: List<Any?>
    val listener: Listener

    interface Listener {
        fun onItemSelected(item: PushChannelItem)
    }
}

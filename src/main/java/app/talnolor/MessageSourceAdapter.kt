package app.talnolor

import android.content.Context

/**
 * A list adapter over the messages of one item (a location, stop, journey, connection ...):
 * holds the item and the messages taken from it, and gives a spoken description of its views.
 */
abstract class MessageSourceAdapter<T : MessageSource>(
    @JvmField val context: Context?,
    messageSource: MessageSource?
) : SimpleListAdapter() {

    /** the item whose messages are shown */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    var listItem: T? = messageSource as T?

    /** Shows the messages of another item. */
    abstract fun update(item: T)

    /** Takes the messages of the given item, of any kind of message source. */
    @Suppress("UNCHECKED_CAST")
    fun setData(item: MessageSource) {
        update(item as T)
    }

    /** The text that describes the item views for accessibility, or null for none. */
    open fun getContentDescription(): CharSequence? = null

    fun getDescriptionText(): CharSequence? = getContentDescription()
}

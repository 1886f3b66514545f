/*
 * Adapter that turns the messages provided for one list item into one view per message. Every
 * constructor and update, while holding the adapter's monitor, fetch the messages from the
 * provider, prune them, and rebuild the views as one step. The views are cached in items3 and
 * served by index from getItemView. Their content descriptions are also joined into one
 * description for the list.
 */
package app.talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import de.talnolor.ui.view.CustomListView
import java.util.ArrayList

class MessageListAdapter<E : MessageSource> : MessageAdapterBase<E> {

    /**
     * Passed to every created view and replaced by update when the new item is itself a
     * Connection.
     */
    var handler: Connection?
    var clickable: Boolean
    /**
     * When null, rebuildViews creates no views.
     */
    var styleProvider: MessageStyleContainer?
    var items3: ArrayList<View>? = null

    /**
     * Lets Java callers omit clickable, which then defaults to true; this path sets no handler.
     */
    @JvmOverloads
    constructor(context: Context?, styleProvider: MessageStyleContainer?, item: E?, clickable: Boolean = true) : this(
        context,
        styleProvider,
        AttributeSorter(styleProvider),
        item,
        clickable
    ) {
    }

    constructor(
        context: Context?,
        styleProvider: MessageStyleContainer?,
        attributeSorter: AttributeSorter?,
        item: E?,
        clickable: Boolean
    ) : this(
        context,
        null,
        styleProvider,
        attributeSorter,
        item,
        clickable
    )

    /**
     * Casts item to E without a check and always builds a non-clickable adapter.
     */
    constructor(context: Context?, handler: Connection?, styleProvider: MessageStyleContainer?, item: MessageSource?) : this(
        context,
        handler,
        styleProvider,
        AttributeSorter(styleProvider),
        item as E?,
        false
    )

    constructor(
        context: Context?,
        handler: Connection?,
        styleProvider: MessageStyleContainer?,
        attributeSorter: AttributeSorter?,
        item: E?,
        clickable: Boolean
    ) : super(context, item, attributeSorter) {
        // These fields must be set before the block below, because rebuildViews reads all three.
        this.styleProvider = styleProvider
        this.clickable = clickable
        this.handler = handler
        synchronized(this) {
            items = provider.provide(listItem)
            pruneMessages(items)
            rebuildViews()
        }
    }

    override fun getContentDescription(): CharSequence? {
        val sb = SpannableStringBuilder()
        // Yields an empty text before the first rebuild. Each description, including the last, is
        // followed by a newline, and views without one are skipped.
        items3?.forEach { view ->
            view.contentDescription?.let {
                sb.append(it).append('\n')
            }
        }
        return sb
    }

    override fun getHeaderView(view: CustomListView): View? {
        return null
    }

    override fun getItemView(index: Int, view: CustomListView): View {
        // Throws if index is outside the views built by the last rebuild, or if items3 is null.
        return items3!![index]
    }

    override fun update(item: E) {
        synchronized(this) {
            if (item is Connection) {
                handler = item
            }
            // The new item replaces the old one before the provider is queried, so the rebuilt
            // views reflect it.
            listItem = item
            items = provider.provide(listItem)
            pruneMessages(items)
            rebuildViews()
        }
    }

    fun rebuildViews() {

        // Empties the old list in place, so anyone still holding it also sees it cleared.
        items3?.clear()

        val array = ArrayList<View>()
        items3 = array

        // Leaves the new list empty, so getItemView then fails for every index.
        if (styleProvider == null || listItem == null) {
            return
        }

        val factory = MessageViewFactory(context, clickable)
        for (i in items.indices) {
            val message = items[i]
            val style = styleProvider!!.findMatch(message)

            val view = factory.createMessageView(message, style, handler)
            // clickable only if enabled and the style type is 4 or the message is a group
            view.isClickable = clickable && (style.type == 4 || message is GroupMessage)

            items3!!.add(view)
        }
    }

    /**
     * Works in three passes over messages: children of groups matched by the linker against any
     * top-level message are removed, groups left without children are dropped, then
     * style-dependent messages are removed unless their style type is 5. When styleProvider is
     * null, the last check compares null with 5, so every style-dependent message is removed.
     */
    fun pruneMessages(messages: MutableList<Message>) {
        // remove child messages of groups that also appear in the top-level list
        val linker = MessageLinker(styleProvider);
        linker.load(messages)

        // Collected before any removal, so the empty-group pass below sees every group, including
        // ones that were already empty.
        val groups = messages.filterIsInstance<GroupMessage>()
        groups.forEach { group ->
            val sub: MutableList<Message> = group.messages
            // Children are loaded too, so that the linker can compare them with top-level
            // messages.
            linker.load(sub)

            // Removing through the iterator lets children be deleted while the list is being
            // walked.
            val iter = sub.listIterator()
            while (iter.hasNext()) {
                val msg = iter.next()
                if (messages.any { linker.matches(msg, it, true) }) {
                    iter.remove()
                }
            }
        }

        // drop groups that no longer have any child messages
        val nullGroups = groups.filter { it.messages.isEmpty() }
        nullGroups.forEach {
            messages.remove(it)
        }

        // drop flagged messages unless their style type is 5
        messages.removeAll { msg ->
            msg.isStyleDependent && styleProvider?.findMatch(msg)?.type != 5
        }
    }

}

/*
 * Feeds RSS items into a RecyclerView, sorted by RssDateComparator and mirrored for right-to-left
 * languages. updateItems replaces the list and lets DiffUtil dispatch the changes.
 * onBindViewHolder maps each shown position back to an index in items, and RssItemViewHolder
 * renders one item.
 */
package de.talnolor.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.AppUtils
import de.talnolor.utils.Bindable
import de.talnolor.utils.ViewUtils
import app.talnolor.ChannelWithItems
import app.talnolor.UiHelpers
import app.talnolor.ClickHandler
import app.talnolor.RssDateComparator
import java.util.ArrayList
import java.util.Collections

/**
 * Adapter for showing [RssItem]s.
 *
 * This adapter shows the items in reverse order when the user language is an RTL language.
 *
 * @param context the [Context]
 */
class RssItemAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init, so the mirroring stays fixed for the adapter's lifetime.
     */
    val isRtl: Boolean

    interface RssAdapterListener

    /**
     * Held in sorted order, not display order; the RTL mirroring happens only where positions are
     * mapped.
     */
    var items: List<RssItem> = ArrayList()
    var listener: RssAdapterListener? = null

    /**
     * The old list is copied before it is replaced. The new list is then sorted in place, so both
     * items and the list held by channelWithItems end up sorted. Under RTL both lists are reversed
     * for the diff so that positions match what is shown. A null channel gives an empty list,
     * which removes every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(channelWithItems: ChannelWithItems?) {
        val oldItems: List<RssItem> = ArrayList(items)
        val newItems: List<RssItem> = channelWithItems?.items ?: ArrayList()
        items = newItems
        Collections.sort(newItems, RssDateComparator(1))
        DiffUtil.calculateDiff(RssItemDiffCallback(if (isRtl) oldItems.reversed() else oldItems, if (isRtl) newItems.reversed() else newItems)).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Under RTL, position 0 of 3 items binds items[2], so the last sorted item is shown first.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RssItemViewHolder).bind(items[if (isRtl) itemCount - position - 1 else position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = UiHelpers.inflate(parent, R.layout.haf_view_home_module_rss_item, parent, false)
        return RssItemViewHolder(view)
    }

    inner class RssItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), Bindable<RssItem> {
        var item: RssItem? = null
        val adapter: RssItemAdapter
            get() = this@RssItemAdapter
        override fun bind(item: RssItem) {
            this.item = item
            val view = itemView
            app.talnolor.renderItem(view, item, null)
            // The image view is shown only when the item has an image that reports itself valid.
            ViewUtils.setVisible(view.findViewById<ImageView>(de.talnolor.spf.R.id.news_item_image), (item.image != null && item.image.isValid()))
        }

        init {
            itemView.setOnClickListener(ClickHandler(this, 3))
        }
    }

    /**
     * Rows are matched by id and redrawn only when the matched items are not equal.
     */
    class RssItemDiffCallback(private val oldList: List<RssItem>, private val newList: List<RssItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    init {
        isRtl = AppUtils.isRtl(context)
    }
}

/*
 * Shows RSS items in a RecyclerView, newest first. submitList sorts each incoming list before
 * ListAdapter diffs it with RssDiffCallback. Each holder inflates the news summary layout, draws
 * the item through renderItem using the shared placeholder drawable, and forwards taps to
 * clickListener.
 */
package app.talnolor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.Bindable

class NewsItemAdapter(private val placeholderDrawable: Drawable?, private val clickListener: (RssItem) -> Unit) : ListAdapter<RssItem, NewsItemAdapter.NewsItemViewHolder>(RssDiffCallback()) {

    class NewsItemViewHolder(view: View, private val placeholder: Drawable?, private val clickListener: (RssItem) -> Unit) : RecyclerView.ViewHolder(view), Bindable<Any> {

        override fun bind(item: Any) {
            // Bindable passes Any, so a non-RssItem argument throws a ClassCastException here.
            val rssItem = item as RssItem
            renderItem(itemView, rssItem, placeholder)
            // The listener is reset on every bind so a recycled view reports its current item.
            itemView.setOnClickListener { clickListener(rssItem) }
        }

        companion object {
            const val viewType = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        return NewsItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_news_item_summary, parent, false), placeholderDrawable, clickListener)
    }

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * A sorted copy is submitted; a null list passes through as null.
     */
    override fun submitList(list: List<RssItem>?) {
        super.submitList(list?.let {
            it.sortedWith(PublishDateComparator())
        })
    }

    class PublishDateComparator : Comparator<RssItem> {

        override fun compare(left: RssItem, right: RssItem): Int {
            // The arguments are swapped so newer items come first. Because compareValues puts null
            // before any value, a null publishDate sorts after all dated items.
            return compareValues(right.publishDate, left.publishDate)
        }

    }

}

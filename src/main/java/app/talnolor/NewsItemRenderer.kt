package app.talnolor

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.talnolor.data.rss.RssItem
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils

/**
 * Shows an RSS item in the views of haf_view_news_item_summary: title, publishing time, the
 * description as plain text and the item's image, or [placeholder] while it has none loaded.
 */
fun renderItem(view: View, item: RssItem, placeholder: Drawable?) {
    view.findViewById<TextView>(R.id.news_item_title)?.text = item.title?.let { Html.fromHtml(it, 0).toString() }
    ViewUtils.setTextAndVisibility(view.findViewById<TextView>(R.id.news_item_date),
        if (item.publishDate > 0) DateUtils.formatDateTime(view.context, item.publishDate,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME) else null)
    ViewUtils.setTextAndVisibility(view.findViewById<TextView>(R.id.news_item_description),
        item.description?.let { Html.fromHtml(it, 0).toString().trim() })
    view.findViewById<ImageView>(R.id.news_item_image)?.setImageDrawable(
        item.image?.loadedImage?.let { BitmapDrawable(view.resources, it) } ?: placeholder)
}

/*
 * Inflates a news-channel row and fills it from an RssChannel: title, description, unseen-message
 * badge, push toggle and icon. Child views are looked up lazily on first use, after init has
 * inflated the layout into this view. Only the two-argument setChannel binds the views; the
 * one-argument overload just stores the channel. The push button reports clicks to the registered
 * listener with the tracking key, so setPushTrackingKey must run before any click, or reading the
 * lateinit key throws.
 */
package de.talnolor.ui.news.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R as SpfR
import de.talnolor.utils.ViewUtils
import app.talnolor.BinaryFunction

class NewsFeedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defaultStyle: Int = defaultFlags,
        defaultStyleResource: Int = R.style.HaCon_Widget_NewsFeedView
) : ConstraintLayout(context, attrs, defaultStyle, defaultStyleResource) {

    private var channel: RssChannel? = null
    private var pushClickListener: BinaryFunction<in RssChannel, in String, Unit>? = null
    /**
     * Each lookup runs once, on the first read of value; the !! uses in setChannel assume the
     * inflated layout contains these ids.
     */
    private val contentView: Lazy<View?> = lazy { findViewById(SpfR.id.news_feed_view_content) }
    private val titleView: Lazy<TextView?> = lazy { findViewById(SpfR.id.news_feed_view_title) }
    private val descriptionView: Lazy<TextView?> = lazy { findViewById(SpfR.id.news_feed_view_description) }
    private val badgeView: Lazy<View?> = lazy { findViewById(SpfR.id.new_channel_messages_badge) }
    private val pushButton: Lazy<View?> = lazy { findViewById(SpfR.id.news_feed_view_alarm) }
    private val imageViewLazy: Lazy<View?> = lazy { findViewById<ImageView>(SpfR.id.news_feed_view_image) }
    private lateinit var pushTrackingKey: String
    /**
     * The cast throws if the image view was not found.
     */
    private val imageView: ImageView
        get() = imageViewLazy.value as ImageView

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_feed, this)
    }

    fun setChannel(channel: RssChannel?) {
        this.channel = channel
    }

    fun setPushClickListener(listener: BinaryFunction<in RssChannel, in String, Unit>?) {
        pushClickListener = listener
    }

    fun setPushTrackingKey(key: String) {
        pushTrackingKey = key
    }

    fun setChannel(channel: RssChannel, unseenMessages: Int) {
        val context = getContext()
        this.channel = channel

        // The last two format arguments become empty strings when there are no unseen messages or
        // no push id, so the spoken description leaves those phrases out.
        contentView.value!!.contentDescription = context.getString(
                SpfR.string.haf_descr_news_channel_description,
                channel.name,
                channel.description,
                if (unseenMessages > 0) getContext().getString(SpfR.string.haf_descr_push_new_messages_available) else "",
                if (channel.pushId.isNotEmpty()) getContext().getString(SpfR.string.haf_descr_news_subscribed) else ""
        )
        // Channel text may contain HTML markup; fromHtml strips the tags and decodes entities
        // before display.
        ViewUtils.setText(titleView.value!!, Html.fromHtml(channel.name, 0).toString())
        ViewUtils.setTextAndVisibility(descriptionView.value!!, Html.fromHtml(channel.description
                ?: "", 0).toString())
        ViewUtils.setVisible(badgeView.value!!, unseenMessages > 0)
        val pushButton = pushButton.value!!
        ViewUtils.setVisible(pushButton, channel.subscribable)
        // A non-empty push id counts as subscribed, both for the selected state and for the spoken
        // label.
        pushButton.isSelected = channel.pushId.isNotEmpty()
        pushButton.contentDescription = if (channel.pushId.isNotEmpty()) pushButton.context.getString(SpfR.string.haf_descr_news_channel_alarm_on) else pushButton.context.getString(SpfR.string.haf_descr_news_channel_alarm_off)
        // The lambda captures this channel, so each later call to this method replaces the
        // listener with one for the new channel.
        pushButton.setOnClickListener { pushClickListener?.invoke(channel, pushTrackingKey) }
        val icon = channel.icon
        // An online icon that has not been loaded yet is shown as missing
        if (icon != null && icon.isOnline() && icon.loadedImage == null) {
            imageView.setBackgroundResource(SpfR.color.online_image_background_missing)
            imageView.setImageDrawable(null)
        } else {
            imageView.setBackgroundResource(SpfR.color.online_image_background)
        }
        // The icon drawable is set in both cases, after the background has been chosen.
        imageView.setImageDrawable(channel.getIconDrawable(getContext(), R.drawable.haf_menu_rss_inactive))
    }

    companion object {

        /**
         * A default style attribute of 0 means no theme attribute supplies defaults, so default
         * styling comes only from the style resource.
         */
        private const val defaultFlags = 0
    }
}

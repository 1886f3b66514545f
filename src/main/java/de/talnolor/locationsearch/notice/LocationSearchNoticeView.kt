/*
 * Shows a location-search notice as a full-width card. The constructor inflates the layout into
 * this frame and sets its size and background. setNotice then fills the icon, the HTML text and
 * the action label from resource ids, wires both button listeners and adjusts the card's margins.
 * Child views are looked up lazily, so each one is resolved only after inflation.
 */
package de.talnolor.locationsearch.notice

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import app.talnolor.LocationSearchNotice

class LocationSearchNoticeView(context: Context) : FrameLayout(context, null, 0) {
    /**
     * These are lazy so that findViewById runs at first use, after init has inflated the layout;
     * plain initializers declared here would run before init and find nothing.
     */
    private val content by lazy { findViewById<ConstraintLayout>(R.id.notice_content) }
    private val iconView by lazy { findViewById<ImageView>(R.id.notice_icon) }
    private val noticeView by lazy { findViewById<TextView>(R.id.notice_text) }
    private val divider by lazy { findViewById<View>(R.id.notice_divider) }
    private val actionButton by lazy { findViewById<TextView>(R.id.notice_action_button) }
    private val closeButton by lazy { findViewById<ImageButton>(R.id.notice_close_button) }

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_locationsearch_notice, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(context.getColor(de.talnolor.spf.R.color.haf_bg_main))
    }

    /**
     * A null notice leaves the view as it is. A resource id of 0 skips that field, so the field
     * keeps whatever an earlier call set.
     */
    fun setNotice(notice: LocationSearchNotice?) {
        when {
            notice != null -> {
                if (notice.iconRes != 0) {
                    iconView.setImageResource(notice.iconRes)
                }

                if (notice.noticeRes != 0) {
                    // The string is parsed as HTML, so markup in the resource shows as styled
                    // text.
                    noticeView.text = Html.fromHtml(context.getString(notice.noticeRes))
                }

                if (notice.actionButtonTextRes != 0) {
                    actionButton.text = context.getString(notice.actionButtonTextRes)
                }

                // The divider becomes INVISIBLE rather than gone, so it keeps its space when there
                // is no action button.
                ViewUtils.setVisible(divider, notice.showActionButton, View.INVISIBLE)
                ViewUtils.setVisible(actionButton, notice.showActionButton)

                // Both listeners are replaced on every call, dropping those of an earlier notice.
                actionButton.setOnClickListener(notice.onActionButtonClickListener)
                closeButton.setOnClickListener(notice.onCloseButtonClickListener)

                setPaddings(notice.isFirstEntry)
            }
        }
    }

    /**
     * Sets margins on the content layout, not padding on this frame, and adds a top margin only
     * for the first entry. If haf_large resolves to 24 px, the first entry gets (24, 24, 24, 24)
     * and any other entry gets (24, 0, 24, 24).
     */
    private fun setPaddings(isFirstEntry: Boolean) {
        val defaultPadding = context.resources.getDimension(de.talnolor.spf.R.dimen.haf_large).toInt()
        val paddingTop = if (isFirstEntry) defaultPadding else 0
        val params = content.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(defaultPadding, paddingTop, defaultPadding, defaultPadding)
        content.layoutParams = params
    }

}

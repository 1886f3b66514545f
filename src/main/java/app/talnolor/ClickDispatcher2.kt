/*
 * Runs one of three click actions chosen by kind, casting owner, listener and extra to different
 * types in each branch. Kind 0 removes a notice from a location search list, kind 1 ends map
 * follow mode, and any other kind opens a URL in a web view screen.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug

/**
 * The caller must pass owner, listener and extra in the types the chosen kind casts them to.
 */
class ClickDispatcher2(val owner: Any?, val listener: Any?, val extra: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val holder = owner as LocationSearchAdapter.NoticeViewHolder
                val noticeItem = extra as LocationSearchNotice
                // The close listener may be null, in which case only the notice removal runs.
                val noticeCloseListener = listener as View.OnClickListener?
                noticeCloseListener?.onClick(view)
                holder.adapter.noticeItems.remove(noticeItem)
                // Notice positions are recomputed after the removal and before the adapter is told
                // to redraw.
                holder.adapter.updateNoticePositions()
                holder.adapter.notifyDataSetChanged()
            }
            1 -> {
                // The map's view model: the map follows the current position while its followLocation is on.
                val controller = owner as MapViewModel
                val stopFollowButton = listener as View
                val context = extra as Context
                Webbug.trackEvent("mapflyout-quickwalk-followmode-disabled")
                controller.followLocation.updateValue(false)
                // Screen reader users hear that follow mode ended.
                stopFollowButton.announceForAccessibility(context.getText(R.string.haf_quick_walk_follow_ended_content_description))
            }
            else -> {
                // Reached for every kind other than 0 and 1.
                val url = owner as String
                val buyButton = listener as Button
                val fragment = extra as BookingDetailsFragment
                val bundle = Bundle()
                bundle.putString("de.talnolor.framework.WebViewScreen.URL", url)
                // The web screen's title is the buy button's current label.
                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", buyButton.getText().toString())

                val webScreen = WebViewScreen()
                webScreen.setArguments(bundle)
                FragmentUtils.navigationOf(fragment).showScreen(webScreen, 7)
            }
        }
    }
}

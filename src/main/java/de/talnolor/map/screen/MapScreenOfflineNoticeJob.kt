/*
 * Shows or removes the offline notice in the map screen's notification container. run looks for a
 * view tagged offline_message. When online, it removes that view; when offline, it inflates one
 * only if none exists, so repeated calls add at most one.
 */
package de.talnolor.map.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.MapHintType
import de.talnolor.utils.ViewUtils

internal class MapScreenOfflineNoticeJob(private val screen: MapScreen, private val offline: Boolean) {
    internal fun run() {
        val notificationView: ViewGroup = screen.notificationView
        val oldNotification = notificationView.findViewWithTag<View>("offline_message")
        if (!offline) {
            if (oldNotification != null) {
                notificationView.removeView(oldNotification)
            }

            // Background-task and loading-indicator hints are cleared both when going online and
            // when newly offline.
            ViewUtils.removeAllViewsWithTag(notificationView, MapHintType.BACKGROUND_TASK)
            ViewUtils.removeAllViewsWithTag(notificationView, MapHintType.LOADING_INDICATOR)
        } else if (oldNotification == null) {
            // With attachToRoot false, the parent's layout params still apply, but the view is
            // added only at the end, after its tag and text are set.
            val view = LayoutInflater.from(screen.requireContext()).inflate(
                R.layout.haf_view_map_notification,
                notificationView,
                false
            ) as LinearLayoutCompat
            view.setTag("offline_message")
            val title = view.findViewById<TextView>(R.id.map_notification_text)
            title.setText(R.string.haf_map_notification_offline)
            ViewUtils.removeAllViewsWithTag(notificationView, MapHintType.BACKGROUND_TASK)
            ViewUtils.removeAllViewsWithTag(notificationView, MapHintType.LOADING_INDICATOR)
            // The text is announced before the view is added to the container.
            notificationView.announceForAccessibility(title.text)
            notificationView.addView(view)
        }
    }
}

/*
 * Tracks which host view holds accessibility focus, and filters some events from other hosts. When
 * a host reports accessibility focus, any clear runnable pending on the stored view is cancelled.
 * The stored view's EnabledListener is then told false through FocusHelper, the new host is told
 * true and kept weakly in the shared companion field. Clearing focus posts clearHoverRunnable on
 * the stored view after 200 ms. While a view is stored, content-changed, announcement and scroll
 * events from any other host are dropped.
 */
package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import java.lang.ref.WeakReference

/**
 * Delegate that notifies views when they gain or lose accessibility focus.
 */
class AccessibilityFocusDelegate : View.AccessibilityDelegate() {
    override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            currentHoverView?.get()?.removeCallbacks(clearHoverRunnable)
            // Identity comparison; a reference whose view was collected yields null and so also
            // counts as a change.
            val isChangedChild = currentHoverView == null || currentHoverView?.get() !== host
            if (isChangedChild) {
                // Has to run before the stored reference is replaced, because it reads the old
                // view.
                FocusHelper.resetCurrentView()
                if (host is EnabledListener) {
                    host.onEnabledChanged(true)
                }
                currentHoverView = WeakReference(host)
            }
        } else if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            currentHoverView?.get()?.postDelayed(clearHoverRunnable, 200)
        } else if (currentHoverView != null && currentHoverView?.get() !== host) {
            when (event.eventType) {
                // Returning false keeps the event from travelling further up.
                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, AccessibilityEvent.TYPE_ANNOUNCEMENT, AccessibilityEvent.TYPE_VIEW_SCROLLED -> return false
            }
        }
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }

    object FocusHelper {
        /**
         * Resets the current view that is focused.
         */
        fun resetCurrentView() {
            val currentView: View? = currentHoverView?.get()
            if (currentView is EnabledListener) {
                currentView.onEnabledChanged(false)
            }
        }
    }

    companion object {
        /**
         * Shared by every delegate instance; held weakly so the view can still be collected.
         */
        var currentHoverView: WeakReference<View>? = null

        /**
         * Runnable that is posted onto the focused view when its accessibility focus is cleared.
         */
        val clearHoverRunnable: Runnable = IndexedRunnable(1)
    }
}

package app.talnolor

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Helpers for screens and the activity around them.
 */
object ScreenUtils {

    /** A view that shows the running navigation above the screens (NavigationBannerView). */
    interface NavigationBanner {
        fun setNavigationActivated(activate: Boolean)
    }

    /**
     * Tells the activity's navigation banners whether the screen shown now lets them show (a screen that shows a
     * map of its own, for instance, may not); a banner still shows only while a navigation runs.
     */
    @JvmStatic
    fun setNavigationBannerSupported(activity: Activity, supported: Boolean) {
        forEachBanner(activity.window?.decorView) { it.setNavigationActivated(supported) }
    }

    private fun forEachBanner(view: View?, action: (NavigationBanner) -> Unit) {
        if (view is NavigationBanner) {
            action(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                forEachBanner(view.getChildAt(i), action)
            }
        }
    }
}

/*
 * Opens the FAQ in an in-app web view. The URL_FAQ config address goes through UrlResolver and is
 * handed to WebViewScreen together with a title and a tracking key.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.talnolor.AppMainConfig
import app.talnolor.TalnolorDialogFragment
import app.talnolor.UrlResolver
import app.talnolor.WebViewScreen
import de.talnolor.spf.R

object Faq : DefaultStackNavigationAction("faq", R.string.haf_nav_title_faq, de.talnolor.android.R.drawable.haf_menu_info) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        val url = UrlResolver.resolveUrl(activity, AppMainConfig.instance.getString("URL_FAQ", ""))
        val webViewArgs = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL", url)
            // The title comes from the same string resource as this menu entry's own title.
            putString("de.talnolor.framework.WebViewScreen.TITLE", activity.resources.getString(R.string.haf_nav_title_faq))
            putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "faq")
        }
        return WebViewScreen().apply { arguments = webViewArgs }
    }
}

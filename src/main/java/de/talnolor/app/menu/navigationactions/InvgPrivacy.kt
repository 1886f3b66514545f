/*
 * Opens the privacy address from the INVG_PRIVACY_URL config entry in an outside viewer. It goes
 * through AppUtils.startActivityIfAvailable instead of starting the intent directly.
 */
package de.talnolor.app.menu.navigationactions

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import app.talnolor.AppMainConfig
import app.talnolor.UrlResolver
import app.talnolor.ViewNavigation
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils

object InvgPrivacy : DefaultNavigationAction("privacy", R.string.haf_nav_title_privacy, de.talnolor.android.R.drawable.haf_menu_privacy) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation) {
        // When the entry is missing, the elvis operator turns null into an empty string before
        // UrlResolver sees it.
        val url = UrlResolver.resolveUrl(activity, AppMainConfig.instance.getString("INVG_PRIVACY_URL", null) ?: "")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        AppUtils.startActivityIfAvailable(activity, intent)
    }
}

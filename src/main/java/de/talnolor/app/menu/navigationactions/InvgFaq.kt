/*
 * Opens the FAQ address from a string resource in an outside app through an ACTION_VIEW intent,
 * after passing the address through UrlResolver.
 */
package de.talnolor.app.menu.navigationactions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import app.talnolor.UrlResolver
import app.talnolor.ViewNavigation
import de.talnolor.spf.R

object InvgFaq : DefaultNavigationAction("invg.faq", R.string.haf_nav_title_faq, de.talnolor.android.R.drawable.haf_menu_tutorial) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation) {
        val url = UrlResolver.resolveUrl(activity, activity.getString(R.string.haf_invg_faq_url))
        // The intent names no target app. Android picks whichever activity can view this URI, and
        // startActivity throws ActivityNotFoundException when none can.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Like the privacy entry, nothing is opened when no app can handle it.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}

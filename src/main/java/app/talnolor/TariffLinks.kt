package app.talnolor

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.URLUtil

/**
 * The external content of a tariff (Tariff.extraTop) as a link that the tariff search opens. The tariff model
 * keeps only the content's text (TicketFetchers maps HCIExternalContent.text), so the link is that text when it is
 * a web address, shown in the app's web view screen; other content opens nothing.
 */
object TariffLinks {

    /** The web address of [content], or null when its text is none. */
    @JvmStatic
    fun getConsiderExternalLink(context: Context, content: ExtContent, tariff: Tariff?): String? =
        content.text?.takeIf { URLUtil.isNetworkUrl(it) }

    /**
     * Opens [link] in a web view screen through [navigation] with [flags]; [stack] is the stack to open it in (null:
     * the current one). [keepStack] is not used by a web link.
     */
    @JvmStatic
    fun openExternalLink(activity: Activity, link: String?, navigation: ViewNavigation, stack: MenuStack?, flags: Int, keepStack: Boolean) {
        if (link == null) {
            return
        }
        val screen = WebViewScreen().apply {
            arguments = Bundle().apply { putString("de.talnolor.framework.WebViewScreen.URL", link) }
        }
        navigation.showFragment(screen, stack, flags)
    }
}

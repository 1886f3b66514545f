/*
 * Serves the HELP key with a new WebViewScreen on each call. Its arguments carry a localized title
 * and the support URL, read from the app config and passed through UrlResolver; the given config
 * bundle is not read.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import de.talnolor.spf.R
import app.talnolor.AppMainConfig
import app.talnolor.TalnolorDialogFragment
import app.talnolor.UrlResolver
import app.talnolor.ValueProvider
import app.talnolor.WebViewScreen

@Keep
class TicketWebHelpScreenProvider : ValueProvider<TalnolorDialogFragment> {

    override val key: String
        get() {
            return "de.talnolor.ticketing.web.HELP"
        }

    override suspend fun getValue(context: Context, config: Bundle): TalnolorDialogFragment {
        val url = UrlResolver.resolveUrl(
            context,
            AppMainConfig.instance.getString("URL_SUPPORT", "")
        )

        val screenConfig = Bundle()
        screenConfig.putString("de.talnolor.framework.WebViewScreen.URL", url)
        screenConfig.putString(
            "de.talnolor.framework.WebViewScreen.TITLE",
            context.getString(R.string.haf_xbook_support)
        )

        // The arguments are set before the fragment is returned, so the caller gets it already
        // configured.
        return WebViewScreen().also {
            it.arguments = screenConfig
        }
    }

}

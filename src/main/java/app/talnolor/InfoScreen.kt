package app.talnolor

import android.content.Context
import android.os.Bundle
import de.talnolor.spf.R

/**
 * The imprint (info) page: the web page of URL_INFO, titled as the imprint entry.
 */
class InfoScreen() : WebViewScreen() {

    constructor(context: Context) : this() {
        arguments = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL",
                UrlResolver.resolveUrl(context, AppMainConfig.instance.getString("URL_INFO", "")))
            putString("de.talnolor.framework.WebViewScreen.TITLE", context.getString(R.string.haf_nav_title_imprint))
            putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "info")
        }
    }
}

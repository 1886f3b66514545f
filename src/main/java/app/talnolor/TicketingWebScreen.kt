package app.talnolor

import android.content.Context

/**
 * Entry screen of the web ticketing (menu item "webviewticketing"): a [TicketWebScreen] on the
 * configured web shop page.
 */
class TicketingWebScreen : TicketWebScreen() {

    override fun onAttach(context: Context) {
        // Opened without arguments from the menu: the page is the configured web shop.
        if (arguments == null) {
            val config = AppMainConfig.instance
            val url = UrlResolver.resolveUrl(context, config.getString("TICKETING_WEB_SHOP_URL", ""))
            arguments = arguments(url, "", "", null, null, false)
        }
        super.onAttach(context)
    }
}

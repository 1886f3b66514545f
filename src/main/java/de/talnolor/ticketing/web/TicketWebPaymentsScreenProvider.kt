/*
 * Serves the PAYMENTS key: each call builds a new TicketWebScreen opened at the URL from the app
 * config entry TICKETING_WEB_PAYMENTS_URL, with the remaining arguments fixed and the passed
 * context and config unused.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import app.talnolor.AppMainConfig
import app.talnolor.TalnolorDialogFragment
import app.talnolor.TicketWebScreen
import app.talnolor.ValueProvider

@Keep
class TicketWebPaymentsScreenProvider: ValueProvider<TalnolorDialogFragment> {

    override val key: String
        get() {
            return "de.talnolor.ticketing.web.PAYMENTS"
        }

    override suspend fun getValue(context: Context, config: Bundle): TalnolorDialogFragment {
        return TicketWebScreen.createInstance(
            AppMainConfig.instance.getString("TICKETING_WEB_PAYMENTS_URL", ""),
            "",
            "",
            null,
            null,
            false
        )
    }
}

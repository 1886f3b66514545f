package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.TicketingWebScreen
import de.talnolor.spf.R

/**
 * The web ticketing's stack (menu item "webviewticketing"): its entry screen on the configured web
 * shop page. The JS bridge shows the ticket list and entitlements on it.
 */
object TicketWeb : DefaultStackNavigationAction("webviewticketing", R.string.haf_nav_title_tickets, de.talnolor.android.R.drawable.haf_ic_ticket) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment = TicketingWebScreen()
}

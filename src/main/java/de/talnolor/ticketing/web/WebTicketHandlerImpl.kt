package de.talnolor.ticketing.web

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.talnolor.AppMainConfig
import app.talnolor.NavigationHost
import lib.app.ui.NavigationScreen
import app.talnolor.TicketListScreen
import app.talnolor.TicketWebScreen
import app.talnolor.UrlResolver
import app.talnolor.UrlTemplates
import app.talnolor.WebTicketHandler
import app.talnolor.WebViewScreen
import de.talnolor.app.MainConfig
import java.lang.ref.WeakReference

/**
 * The web ticketing service (ServiceLocator kind 2): opens a ticket's page, the ticket list and the
 * web ticketing settings page in the activity in front, as long as it shows screens through its
 * navigator (the main activity).
 */
class WebTicketHandlerImpl : WebTicketHandler, Application.ActivityLifecycleCallbacks {

    private var front: WeakReference<NavigationHost>? = null

    override fun showTicket(url: String) {
        // The ticket's page is completed like the other web ticketing pages before it opens.
        val host = front?.get() ?: return
        show(TicketWebScreen.newInstance(UrlResolver.resolveUrl(host as Activity, url), "", "", null, null, false))
    }

    override fun showTicketList() {
        show(TicketListScreen())
    }

    override fun showSettings() {
        val url = UrlTemplates.resolve(MainConfig.instance.urlParameters, AppMainConfig.instance.getString("TICKETING_WEB_SETTING_URL", ""))
        show(WebViewScreen().apply { arguments = Bundle().apply { putString("de.talnolor.framework.WebViewScreen.URL", url) } })
    }

    private fun show(screen: NavigationScreen) {
        front?.get()?.navController?.showFragment(screen, null, 7)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is NavigationHost) front = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (front?.get() === activity) front = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

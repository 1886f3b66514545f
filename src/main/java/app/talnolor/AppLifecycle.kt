package app.talnolor

import android.app.Activity
import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.trm.TrmService

/**
 * The app's link to the TRM (marketing banner) service and the state of the banners last shown.
 * The service is EmptyTrmService, which shows no banner, unless another one is set.
 */
object AppLifecycle {

    @JvmField
    var trmService: TrmService = EmptyTrmService()

    /**
     * Screen type of the last banner request that refreshed the banners; -1 before any.
     */
    @JvmField
    var lastScreenType: Int = -1

    /**
     * Position of the last refresh for screen type 2, whose banners follow the destination.
     */
    @JvmField
    var lastGeoPoint: GeoPoint? = null

    /**
     * Set by a navigation from the menu: the next banner request refreshes even for the same type.
     */
    @JvmField
    var forceRefresh: Boolean = false

    /**
     * The request of the screen whose banners are shown now, so that the containers are hidden
     * only when that screen goes.
     */
    @JvmField
    var shownRequest: TrmLocationRequest? = null

    @JvmStatic
    val instance: TrmService
        get() = trmService

    @JvmStatic
    fun init(context: Context, ticketEosConnector: TicketEosConnector?) {
        trmService.init(context, ticketEosConnector)
    }

    @JvmStatic
    fun onNewFirebaseToken(context: Context, token: String?) {
        trmService.onNewFirebaseToken(context, token)
    }

    @JvmStatic
    fun onFirebaseMessageReceived(context: Context, data: Map<String, String>) {
        trmService.onFirebaseMessageReceived(context, data)
    }

    /**
     * A menu navigation: the banners of the next screen are loaded anew.
     */
    @JvmStatic
    fun onNavigation(activity: Activity) {
        forceRefresh = true
    }
}

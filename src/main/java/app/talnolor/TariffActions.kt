package app.talnolor

import android.app.Activity
import de.talnolor.tracking.Webbug

/**
 * What a tap on a fare of the tariff list does (TariffClickHandler): opens the fare's content, the link of its
 * external content (TariffLinks), in the current stack; [action] names the tap for tracking.
 */
object TariffActions {

    @JvmStatic
    fun show(activity: Activity, content: ExtContent, navigation: ViewNavigation, action: String?) {
        if (action != null) {
            Webbug.trackEvent(action)
        }
        TariffLinks.openExternalLink(activity, TariffLinks.getConsiderExternalLink(activity, content, null), navigation, null, 7, false)
    }
}

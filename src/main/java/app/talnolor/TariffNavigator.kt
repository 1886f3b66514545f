package app.talnolor

import android.app.Activity
import de.talnolor.tracking.Webbug

/**
 * Opens a tariff's external content: its web address in the app's web view (TariffLinks); content
 * that is no web address opens nothing.
 */
object TariffNavigator {
    @JvmStatic
    fun open(activity: Activity, tariff: TariffEntry, navigation: ViewNavigation, cardKey: String?) {
        val content = tariff.content ?: return
        if (cardKey != null) Webbug.trackEvent(cardKey)
        TariffLinks.openExternalLink(activity, TariffLinks.getConsiderExternalLink(activity, content, null), navigation, null, 7, false)
    }
}

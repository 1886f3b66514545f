package app.talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.utils.ViewUtils

/** Actions of list headers. */
object Favorites {

    /** Opens the support page (config key URL_SUPPORT) in a web view screen of the view's activity. */
    @JvmStatic
    fun openSupport(view: View) {
        val navigation = (ViewUtils.findActivity(view.context) as? ShowStackMenuAction.ViewNavigationProvider)?.viewNavigation ?: return
        val screen = WebViewScreen()
        screen.arguments = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL",
                UrlResolver.resolveUrl(view.context, AppMainConfig.instance.getString("URL_SUPPORT", "")))
            putString("de.talnolor.framework.WebViewScreen.TITLE", view.context.getString(de.talnolor.spf.R.string.haf_xbook_support))
        }
        navigation.showScreen(screen, 7)
    }
}

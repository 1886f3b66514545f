/*
 * Shows the imprint in one of three ways, chosen by the URL_INFO config value: a dialog, a web
 * view added over the current screen, or the InfoStack.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.talnolor.AppMainConfig
import app.talnolor.DetailsNavigator
import app.talnolor.InfoScreen
import app.talnolor.MenuStack
import app.talnolor.ViewNavigation
import app.talnolor.changeView
import de.talnolor.spf.R
import de.talnolor.utils.AppInfoUtils

object Info : DefaultNavigationAction("info", R.string.haf_nav_title_imprint, de.talnolor.android.R.drawable.haf_menu_impressum) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation) {
        // The menu path passes false, so it ends at the dialog or the stack and never adds the web
        // view.
        execute(activity, screenNavigation, false)
    }

    fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation, backToMap: Boolean) {
        // A missing entry reads as "NO", so an absent key and an explicit "NO" both show the
        // dialog.
        if (AppMainConfig.instance.getString("URL_INFO", "NO") == "NO") {
            AppInfoUtils.showDialog(activity)
        } else {
            if (backToMap) {
                screenNavigation.addScreen(AppInfoUtils.createWebview(activity), 7)
            } else {
                screenNavigation.navigateTo(InfoStack)
            }
        }
    }

    object InfoStack : MenuStack {
        /**
         * The stack reuses Info's tag, "info".
         */
        override val tag = Info.tag

        override fun populate(activity: FragmentActivity, screenNavigation: DetailsNavigator) {
            screenNavigation.changeView("bottom") {
                resolveMainContainer { InfoScreen(activity) }
            }
        }
    }
}

/*
 * Entry tagged "home" that shows a new HomeScreen whenever its stack is populated, with the home
 * title and icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.HomeScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

object Home : DefaultStackNavigationAction("home", R.string.haf_nav_title_home, de.talnolor.android.R.drawable.haf_menu_home) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return HomeScreen()
    }
}

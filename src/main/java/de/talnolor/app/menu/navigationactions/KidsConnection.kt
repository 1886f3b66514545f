package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.DialRequestFragment
import de.talnolor.spf.R

/**
 * Kids planner entry using the regular planner title and icon.
 */
object KidsConnection : DefaultStackNavigationAction("kidsapp_connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return DialRequestFragment()
    }
}

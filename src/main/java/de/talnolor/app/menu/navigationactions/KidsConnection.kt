package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.DialRequestFragment
import de.talnolor.spf.R

/**
 * Kids planner entry: its own title (the drawer lists it beside the planner) and the planner icon.
 */
object KidsConnection : DefaultStackNavigationAction("kidsapp_connection", R.string.haf_nav_title_kidsapp_connection, R.drawable.haf_menu_planner) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return DialRequestFragment()
    }
}

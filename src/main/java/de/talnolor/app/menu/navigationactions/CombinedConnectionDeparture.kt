/*
 * Menu entry under the tag "combined_conn_dep" that pushes a new CombinedConnectionDepartureScreen
 * each time its stack is populated, using the planner icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.CombinedConnectionDepartureScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

object CombinedConnectionDeparture : DefaultStackNavigationAction("combined_conn_dep", R.string.haf_nav_title_combined_con_dep, R.drawable.haf_menu_planner) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return CombinedConnectionDepartureScreen()
    }
}

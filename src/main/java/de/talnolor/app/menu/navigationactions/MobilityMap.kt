package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import de.talnolor.android.R
import de.talnolor.map.screen.MapScreen

/**
 * Stack action of the mobility map (tag "mobilitymap"): the map screen with the map configuration
 * of that name.
 */
object MobilityMap : DefaultStackNavigationAction("mobilitymap", R.string.haf_nav_title_mobilitymap, R.drawable.haf_menu_mobilitymap) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return MapScreen.newInstance("mobilitymap")
    }
}

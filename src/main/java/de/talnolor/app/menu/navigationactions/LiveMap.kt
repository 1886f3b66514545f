package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import de.talnolor.android.R
import de.talnolor.map.screen.MapScreen

/**
 * Stack action of the live map (tag "livemap"): the map screen with the map configuration of
 * that name.
 */
object LiveMap : DefaultStackNavigationAction("livemap", R.string.haf_nav_title_livemap, R.drawable.haf_menu_mobilitymap) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return MapScreen.newInstance("livemap")
    }
}

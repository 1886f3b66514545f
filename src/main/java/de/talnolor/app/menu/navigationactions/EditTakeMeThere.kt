/*
 * Stack entry tagged "editTakeMe" that shows a new DestinationScreen each time it is populated,
 * using the favorites icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.DestinationScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

object EditTakeMeThere : DefaultStackNavigationAction("editTakeMe", R.string.haf_nav_title_edit_take_me, de.talnolor.android.R.drawable.haf_menu_favorites) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return DestinationScreen()
    }
}

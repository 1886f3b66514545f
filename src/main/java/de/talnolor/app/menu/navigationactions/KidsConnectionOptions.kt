/*
 * Kids variant of the connection options. On every populate it builds a ConnectionOptionsScreen
 * through its factory with the Kids arguments, shown under the settings icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.ConnectionRequestParamsViewModel
import app.talnolor.TalnolorDialogFragment
import app.talnolor.ConnectionOptionsScreen
import de.talnolor.spf.R

object KidsConnectionOptions : DefaultStackNavigationAction("kidsapp_conn_options", R.string.haf_nav_title_kidsapp_conn_options, de.talnolor.android.R.drawable.haf_menu_settings) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return ConnectionOptionsScreen.create(ConnectionRequestParamsViewModel.Arguments.Kids)
    }
}

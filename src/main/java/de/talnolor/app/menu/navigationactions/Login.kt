/*
 * Stack entry that shows a new LoginFragment when populated. Its icon is 0, Android's null
 * resource id, so no drawable is given.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.LoginFragment
import de.talnolor.spf.R

object Login : DefaultStackNavigationAction("login", R.string.haf_nav_title_login, 0) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return LoginFragment()
    }
}

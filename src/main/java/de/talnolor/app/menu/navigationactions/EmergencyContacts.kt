/*
 * Stack entry that shows a new EmergencyContactsScreen whenever it is populated. Its tag and title
 * are the emergency and helper ones, while its icon is the settings icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.EmergencyContactsScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

object EmergencyContacts : DefaultStackNavigationAction("emergency_contacts", R.string.haf_nav_title_helpers, de.talnolor.android.R.drawable.haf_menu_settings) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return EmergencyContactsScreen()
    }
}

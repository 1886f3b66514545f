/*
 * Makes the settings entry a default stack action with its title and icon; each call to
 * createScreen builds a new SettingsFragment instead of reusing one.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.SettingsFragment
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * The settings stack (tag settings, tracked by MainNavigationHandler): shows SettingsFragment.
 */
object Settings : DefaultStackNavigationAction("settings", R.string.haf_nav_title_settings, de.talnolor.android.R.drawable.haf_menu_settings) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return SettingsFragment()
    }
}

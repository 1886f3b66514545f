/*
 * Base for stack entries whose content is one screen: populate asks the subclass for a screen
 * through createScreen and shows it through the navigator.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.DetailsNavigator
import app.talnolor.TalnolorDialogFragment

abstract class DefaultStackNavigationAction(tag: String, title: Int, icon: Int) : StackNavigationAction(tag, title, icon) {

    override fun populate(activity: FragmentActivity, screenNavigation: DetailsNavigator) {
        // createScreen runs on every populate, so no screen instance is reused between calls.
        screenNavigation.showScreen(createScreen(activity), 0)
    }

    abstract fun createScreen(activity: FragmentActivity): TalnolorDialogFragment

}

/*
 * Unlike the single-screen entries, this stack fills the "bottom" view through
 * EventsPopulateLambda, which resolves the main container with an events list fragment.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.DetailsNavigator
import app.talnolor.changeView
import de.talnolor.android.events.R

object Events : StackNavigationAction("events", R.string.haf_nav_title_events, R.drawable.haf_menu_event) {

    override fun populate(activity: FragmentActivity, screenNavigation: DetailsNavigator) {
        screenNavigation.changeView("bottom", EventsPopulateLambda)
    }
}

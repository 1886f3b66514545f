package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.TrainSearchRequestFragment
import de.talnolor.spf.R

/**
 * Stack action of the train search (tag "trainsearch"): opens the train search request screen.
 */
object TrainSearch : DefaultStackNavigationAction("trainsearch", R.string.haf_nav_title_trainsearch, de.talnolor.android.R.drawable.haf_menu_timetable_inactive) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return TrainSearchRequestFragment()
    }
}

package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.StationTableRequestFragment
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * Stack action of the departure board (tag "departure"): opens the station table request screen.
 */
object StationTable : DefaultStackNavigationAction("departure", R.string.haf_nav_title_timetable, de.talnolor.android.R.drawable.haf_menu_timetable_inactive) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return StationTableRequestFragment()
    }
}

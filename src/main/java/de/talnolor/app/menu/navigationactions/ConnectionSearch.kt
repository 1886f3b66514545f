/*
 * Opens the trip search screen seeded with the shared connection request, after first marking that
 * request as no longer the default one.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.RequestHolders
import app.talnolor.TalnolorDialogFragment
import app.talnolor.MapPlannerRequest
import app.talnolor.TripSearchScreen
import de.talnolor.spf.R

object ConnectionSearch : DefaultStackNavigationAction("connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner) {

    final override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        // The copy is flagged and written back to RequestHolders.connection before the builder
        // gets it, so the holder and the new screen start from the same values.
        val params = RequestHolders.connection.copyValue().apply {
            isDefaultRequest = false
            RequestHolders.connection.update(this)
        }
        val mapPlannerRequest = MapPlannerRequest()
        val builder = TripSearchScreen.Builder(mapPlannerRequest)
        builder.connectionParams = params
        builder.keepOpen = true
        return builder.build(null) as TalnolorDialogFragment
    }
}

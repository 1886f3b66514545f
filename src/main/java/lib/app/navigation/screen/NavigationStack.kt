package lib.app.navigation.screen

import androidx.fragment.app.FragmentActivity
import app.talnolor.DetailsNavigator

/**
 * A navigation stack, identified by its tag. When it is shown empty, populate puts its first
 * screen onto it through the given navigator.
 */
interface NavigationStack {

    val tag: String

    fun populate(activity: FragmentActivity, screenNavigation: DetailsNavigator)
}

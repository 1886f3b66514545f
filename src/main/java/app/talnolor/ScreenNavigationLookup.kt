package app.talnolor

import androidx.fragment.app.Fragment

/**
 * The navigation of the activity that shows this screen (see FragmentUtils.getNavigation).
 */
fun Fragment.provideTalnolorViewNavigation(): ViewNavigation = FragmentUtils.getNavigation(this)

fun requireScreenNavigation(fragment: Fragment): ViewNavigation = FragmentUtils.getNavigation(fragment)

package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

/**
 * The navigation of the activity that shows this screen (see FragmentUtils.getNavigation).
 */
fun Fragment.provideTalnolorViewNavigation(): ViewNavigation = FragmentUtils.getNavigation(this)

fun requireScreenNavigation(fragment: Fragment): ViewNavigation = FragmentUtils.getNavigation(fragment)

/**
 * The view models of the named scope (see FragmentUtils.getViewModelProvider).
 */
fun requireOwnerFor(activity: FragmentActivity, owner: LifecycleOwner, scope: String): ViewModelProvider =
    FragmentUtils.getViewModelProvider(activity, owner, scope)

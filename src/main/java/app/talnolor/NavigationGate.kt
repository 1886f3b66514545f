package app.talnolor

import androidx.fragment.app.FragmentActivity

/**
 * Consulted before a stack is shown; it may send the user elsewhere instead.
 */
interface NavigationGate {
    /** @return true when it has navigated elsewhere and the stack is not to be shown */
    fun redirectToOnboarding(activity: FragmentActivity, screenNavigation: DetailsNavigator, stack: MenuStack): Boolean
}

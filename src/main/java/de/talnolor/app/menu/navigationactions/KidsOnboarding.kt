package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.KidsOnboardingScreen
import de.talnolor.spf.R

/**
 * Kids onboarding screen, shown under its own title (the drawer lists it beside the planner) and the planner icon.
 */
object KidsOnboarding : DefaultStackNavigationAction("kidsapp_onboarding", R.string.haf_nav_title_kidsapp_onboarding, R.drawable.haf_menu_planner) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return KidsOnboardingScreen()
    }
}

package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.KidsOnboardingScreen
import de.talnolor.spf.R

/**
 * Kids onboarding screen, shown under the planner title and icon.
 */
object KidsOnboarding : DefaultStackNavigationAction("kidsapp_onboarding", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return KidsOnboardingScreen()
    }
}

package app.talnolor

import androidx.fragment.app.FragmentActivity

/** Opens the user's profile (MultiCallback's profile action). */
interface ProfileController {
    fun openProfile(activity: FragmentActivity, navigation: ViewNavigation)

    interface Listener {
        fun onProfileAction()
    }
}

package app.talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.KidsOnboarding
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Gate that sends the Kids app to its onboarding.
 *
 * `redirectToOnboarding(activity, screenNavigation, stack)` returns `true` **asking for a redirect**
 * (and navigates to the onboarding screen) iff **all** of:
 *  - `stack` is **not** the onboarding itself;
 *  - the config flag `KIDSAPP_ENABLE_ONBOARDING` is on (default `false`);
 *  - the app setting `kidsAppOnboarding` is **not** `"1"`, or any of the required location permissions
 *    is missing (`LocationPermissionChecker(activity).areAllPermissionsGranted()` is false; only checked
 *    when the setting is `"1"`).
 *
 * When it decides to redirect it immediately calls `screenNavigation.navigateTo(KidsOnboarding)` and
 * returns `true`; otherwise it returns `false`.
 */
class KidsOnboardingGate : NavigationGate {
    override fun redirectToOnboarding(
        activity: FragmentActivity,
        screenNavigation: DetailsNavigator,
        stack: MenuStack,
    ): Boolean {
        // Skipping the onboarding stack itself prevents an endless redirect into it.
        if (stack != KidsOnboarding) {
            val enabled = AppMainConfig.instance.getBoolean("KIDSAPP_ENABLE_ONBOARDING", false)
            if (enabled) {
                // Only the exact string "1" counts as completed; a missing setting means not
                // completed.
                val completed = "1" == AppPreferences.getInstance().appSettings.get("kidsAppOnboarding")
                // The permission check runs only when onboarding is complete, so missing
                // permissions force onboarding again.
                if (!completed || !LocationPermissionChecker(activity).areAllPermissionsGranted()) {
                    screenNavigation.navigateTo(KidsOnboarding)
                    return true
                }
            }
        }
        return false
    }
}

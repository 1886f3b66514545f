package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.spf.R

/**
 * The kids onboarding's page on the position: the kids planner starts its trips at the current
 * position, so the page asks for the location permissions (the kids onboarding gate sends the
 * planner here again while they are missing).
 */
class NavigationSection(private val screen: ScreenHolder, viewNavigation: ViewNavigation) :
    FragmentSection(screen), PermissionResultListener {

    private val visibility = VisibilityState()
    private var view: View? = null

    override fun createView(container: ViewGroup): View {
        val view = this.view ?: LayoutInflater.from(context)
            .inflate(R.layout.haf_view_kidsapp_onboarding_page_navigation, container, false).also { this.view = it }
        val checker = LocationPermissionChecker(context)
        val button = view.findViewById<View>(R.id.button_kids_onboarding_permission)
        button.isEnabled = !checker.areAllPermissionsGranted()
        button.setOnClickListener { screen.getPermissionsRequest().launch(checker.permissions) }
        return view
    }

    override fun createRenderer(): VisibilityProvider = visibility

    override fun bind(lifecycleOwner: Runnable) {
        lifecycleOwner.run()
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        view?.findViewById<View>(R.id.button_kids_onboarding_permission)?.isEnabled =
            !LocationPermissionChecker(context).areAllPermissionsGranted()
    }
}

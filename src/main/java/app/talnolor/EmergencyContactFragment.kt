/*
 * One page of the onboarding flow. createView inflates the emergency page layout and points its
 * button at the emergency contacts screen, which is shown through the holder's view navigation.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.app.menu.navigationactions.EmergencyContacts
import de.talnolor.spf.R

/**
 * The kids onboarding's page on the emergency contacts: its button opens the emergency contacts
 * screen, where the contacts are added.
 */
class EmergencyContactFragment(private val screen: ScreenHolder) : FragmentSection(screen) {

    private val visibility = VisibilityState()
    private var view: View? = null

    override fun createView(container: ViewGroup): View {
        // The layout is inflated only on the first call and cached in view, so later calls return
        // the same instance and rewire its button.
        val view = this.view ?: LayoutInflater.from(context)
            .inflate(R.layout.haf_view_kidsapp_onboarding_page_emergency, container, false).also { this.view = it }
        view.findViewById<View>(R.id.button_kids_onboarding_emergency_contacts).setOnClickListener {
            screen.getViewNavigation().showScreen(EmergencyContacts.createScreen(screen.requireActivity()), 7)
        }
        return view
    }

    /**
     * Each call returns the same VisibilityState instance.
     */
    override fun createRenderer(): VisibilityProvider = visibility

    override fun bind(lifecycleOwner: Runnable) {
        // bind simply runs the given Runnable at once.
        lifecycleOwner.run()
    }
}

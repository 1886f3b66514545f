/*
 * Shows a connection request screen above a connection overview inside one dialog fragment. In
 * onAttach both child screens are bound to this fragment's scope, which also creates the overview
 * lazily from a nested argument bundle, so arguments must be set before attach. onCreateView
 * inflates the layout and can flatten the app bar. It wires the optional push interval button to
 * the overview's view model and places both screens in one transaction. It then lets the top
 * screen scroll away with the content below it.
 */
package app.talnolor

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.spf.R as SpfR
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

class CombinedRequestResultFragment : TalnolorDialogFragment() {
    /**
     * Created once per fragment instance, so every recreated view puts this same request screen
     * back into the top container.
     */
    private var connectionScreen: ConnectionRequestScreen =
        ConnectionRequestScreen.newInstance(MainConfig.AutoStartMode.ANY_INPUT, false, true).apply {
            disableTrm()
        }

    /**
     * The first access, in onAttach, reads the nested bundle, and throws IllegalStateException if
     * it is absent. A fragment shown without ARG_OVERVIEW_SCREEN_ARGS therefore fails as soon as
     * it attaches.
     */
    private val overviewScreen: ConnectionOverviewFragment by lazy<ConnectionOverviewFragment> {
        val arguments: Bundle = requireArguments()
        val overviewArguments = arguments.getBundle("CombinedRequestResultScreen.ARG_OVERVIEW_SCREEN_ARGS")
            ?: throw IllegalStateException("ARG_OVERVIEW_SCREEN_ARGS is required")

        val fragment = ConnectionOverviewFragment()
        fragment.arguments = overviewArguments
        fragment.disableTrm()
        fragment
    }

    /** The overview below the request, whose view model takes the request screen's searches. */
    val overviewViewModel: ConnectionOverviewFragment
        get() = overviewScreen


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Binding both screens here, before any view exists, lets onCreateView hand the overview
        // to the view model provider already bound.
        overviewScreen.bindToScope(this)
        connectionScreen.bindToScope(this)
        hasDefaultActions = true
        setTitle(SpfR.string.haf_title_conn_overview)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.haf_screen_combined_request_result, container, false)

        val mainConfig = AppMainConfig.instance
        // The animator has one state with an empty state set, which matches every view state, so
        // the app bar's elevation stays 0 and it casts no shadow.
        if (mainConfig.getBoolean("REQUEST_COMPACT_STYLE", false)) {
            val appBarLayout = view.findViewById<View>(R.id.uplanner_appbarlayout) as? AppBarLayout
            if (appBarLayout != null) {
                val stateListAnimator = StateListAnimator()
                stateListAnimator.addState(
                    IntArray(0),
                    ObjectAnimator.ofFloat(appBarLayout, "elevation", 0f)
                )
                appBarLayout.setStateListAnimator(stateListAnimator)
            }
        }

        // The button is optional in the layout, so nothing is wired when it is missing.
        val pushButton = view.findViewById<Button?>(SpfR.id.button_push_interval_setup_combined)
        if (pushButton != null) {
            val viewModel: ConnectionOverviewViewModel = ConnectionOverviewViewModel.provide(
                requireActivity(),
                overviewScreen,
                this
            )
            // Visibility and enabled state follow hasConnection only when both flags allow it.
            // Otherwise the button keeps the layout's own visibility but still subscribes on
            // click.
            if (mainConfig.isPushFlagEnabled(2) && mainConfig.getBoolean(
                    "PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false
                )
            ) {
                viewModel.hasConnection.observe(getViewLifecycleOwner(), Observer { intervalSetupPossible ->
                    pushButton.setVisibility(if (intervalSetupPossible) View.VISIBLE else View.GONE)
                    pushButton.setEnabled(intervalSetupPossible)
                })
            }
            pushButton.setOnClickListener(View.OnClickListener {
                viewModel.subscribe()
            })
        }

        val transaction = childFragmentManager.beginTransaction()
        // The placement of the two screens is not a back stack entry, so pressing back does not
        // remove them.
        transaction.disallowAddToBackStack()

        // replace, unlike add, keeps a single request screen on top if the view is created
        // again.
        transaction.replace(SpfR.id.uplanner_top_screen, connectionScreen)

        // With any group mode other than 2, the bottom container's elevation is set to 0.
        if (mainConfig.connectionGroupMode != 2) {
            view.findViewById<View>(SpfR.id.uplanner_bottom_screen)
                .setElevation(0f)
        }

        transaction.replace(SpfR.id.uplanner_bottom_screen, overviewScreen)
        // Commits even when the state has already been saved, where the placement may be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss()

        // let the request screen scroll together with the content below it
        val toolbar = view.findViewById<View>(SpfR.id.uplanner_top_screen)
        val params = toolbar.getLayoutParams() as AppBarLayout.LayoutParams
        // OR adds the scroll flag and keeps any flags the layout already set.
        params.scrollFlags = params.scrollFlags or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        toolbar.setLayoutParams(params)
        return view
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}

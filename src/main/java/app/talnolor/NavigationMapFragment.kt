package app.talnolor

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.navigation.NavigationManagerProvider

/**
 * The map of a navigation (opened from the details' navigate button, the navigation banner and the details' map
 * with DETAILS_MAP_SWIPE_ENABLED): the map screen with the navigation map's arguments
 * (de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON, ARG_DETAILS_ACTION_AS_BACK, its view model scope).
 * Its content is NavigateMapContent: the cards of the navigated connection (ConnectionSectionsViewModel, shared
 * with the card screens in the scope "navigation") over the map, following the bound navigation, with its
 * start, stop and resume button.
 */
open class NavigationMapFragment : MapScreen() {

    private val navigateContent by lazy {
        NavigateMapContent(requireContext()).apply { mapViewModelArgs = requireArguments() }
    }

    private var progressListener: NavigationListener? = null

    private var navigationManager: SimpleNavigationManager? = null

    override val contentView: BasicMapContent
        get() = navigateContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bound while started: each start hands over the navigation, whose connection gives the cards
        NavigationManagerProvider.bindNavigationManager(this, NavigationManagerCallback { showNavigation(it) })
    }

    override fun onDestroyView() {
        navigationManager?.let { manager ->
            navigateContent.mapListener?.let { manager.removeListener(it) }
            navigateContent.mapListener = null
            progressListener?.let { manager.removeListener(it) }
        }
        progressListener = null
        navigationManager = null
        super.onDestroyView()
    }

    private fun showNavigation(manager: SimpleNavigationManager) {
        val content = navigateContent
        navigationManager = manager
        val sections = ViewModelProvider(FragmentUtils.getScopedViewModelStore(requireActivity(), this, "navigation"),
            requireActivity().defaultViewModelProviderFactory)[ConnectionSectionsViewModel::class.java]
        content.navigationModel = manager
        content.navigationCards = manager.dataSource
        content.navigationLocation = manager.routeData
        manager.dataSource?.let { sections.loadConnection(it) }
        sections.navigationProgress.value = NavigationProgress(manager.sectionIndex, manager.activeSectionIndex, manager.navigating)
        content.cards = sections.items.value
        content.resumeButton.setOnClickListener(content.ResumeClickListener(manager))
        content.mapListener?.let { manager.removeListener(it) }
        content.mapListener = content.NavigationStateListener(manager).also { manager.addListener(it) }
        // the cards' heads follow the navigation's progress, also when it starts after this hand-over
        progressListener?.let { manager.removeListener(it) }
        progressListener = object : NavigationListener {
            override fun onStateChanged(event: NavigationEventType): Boolean {
                onProgressUpdated(manager.sectionIndex, manager.activeSectionIndex)
                return false
            }

            override fun onProgressUpdated(index: Int, max: Int) {
                sections.navigationProgress.value = NavigationProgress(index, max, manager.navigating)
            }
        }.also { manager.addListener(it) }
        content.rebuildAdapter()
        content.updateResumeButton()
    }
}

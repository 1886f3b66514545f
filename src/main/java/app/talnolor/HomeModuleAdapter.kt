package app.talnolor

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.home.view.HomeModuleConnectionRequestView
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleEosTicketsView
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleRssTabsView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.HomeModuleTicketLinkListView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.home.view.PositionListener
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Supplies the module views of the home screen, one below the other, and passes the screen's
 * events (refresh, position) on to the views that take them. The modules are those of the home
 * screen's view model that the user shows, in the user's order (the configured order at first).
 */
class HomeModuleAdapter(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragmentManager: FragmentManager,
    @JvmField val observer: HomeModuleObserver?
) : CustomListAdapter() {

    private val viewModel: HomeScreenViewModel? = (observer as? HomeScreen)?.viewModel

    /** The module states that the views were built for. */
    private var shownStates: List<HomeScreenViewModel.OrderedModule>? = null

    private val moduleViews: MutableList<View> = ArrayList()

    /** The list showing the modules, known once it asked for its views. */
    private var listView: CustomListView? = null

    /**
     * The module views in their order on the screen; built again when the module states changed
     * (the editor saved), so the screen's next pass over them sees the new modules.
     */
    val views: MutableList<View>
        get() {
            updateModules()
            return moduleViews
        }

    private fun updateModules() {
        val model = viewModel ?: return
        val states = model.moduleStates.value ?: return
        if (states == shownStates) {
            return
        }
        shownStates = states
        val modules = model.modules.value.orEmpty().mapTo(ArrayList()) { it.module }
        moduleViews.clear()
        // RSS_0..RSS_3 share the id "rss": each state, shown or hidden, takes the next module of its id (the editor keeps
        // the states in the configured order), so RSS_n keeps its channel
        states.mapNotNull { state -> modules.find { it.id == state.id }?.also { modules.remove(it) }?.let { state to it } }
            .filter { it.first.state == HomeModule.HomeModuleState.VISIBLE }
            .sortedBy { it.first.position }
            .mapNotNullTo(moduleViews) { createModuleView(it.second) }
    }

    /**
     * The view of a module, set up as the home screen needs it; null for a module whose view is not
     * part of the app yet.
     */
    private fun createModuleView(module: HomeModule): HomeModuleView? =
        when (StringBuilderFactory.zeroBasedIndex(module.type)) {
            // The take-me-there bar shows the quick-access locations of the history; a tile searches
            // a trip there, the add tile opens the take-me-there editor (tag editTakeMe).
            0 -> HomeModuleTakeMeView(activity).also {
                it.navigator = navigation()
                it.lifecycleOwner = observer as? HomeScreen
                it.lifecycleOwner?.let { owner ->
                    it.takeMeThereView.setListener(ConnectionTakeMeThereItemListener(it.context, it.navigator, owner, 2),
                        TakeMeThereEditListener(activity), "homemodule")
                }
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The map around the position (a MapScreen attached as the home screen's child
            // fragment); a tap on it opens the full map.
            1 -> HomeModuleMapView(activity).also {
                it.activity = activity
                it.viewNavigation = navigation()
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            2 -> HomeModuleCustomerLinkView(activity).also {
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The departures of the stations around the position, a page per station; its pages
            // are fragments of the home screen.
            3 -> HomeModuleNearbyDeparturesView(activity).also {
                it.departuresSource = observer as? HomeScreen
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The favourite trip requests of the history, the closest start first, each with its
            // next connection, in pages; a page searches its trip in the planner.
            4 -> HomeModuleFavoriteConnectionsView(activity).also {
                it.favoritesSettings = navigation()
                it.homeScreen = observer as? HomeScreen
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The trip planner's request screen, attached as the home screen's child fragment.
            5 -> HomeModuleConnectionRequestView(activity).also {
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The connection history in pages of three; a row opens the connection's details.
            6 -> HomeModulePlannedConnectionsView(activity).also {
                it.activity = activity
                it.historyItems = navigation()
                it.adapter = it.ConnectionsAdapter()
                it.execute()
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // A search field: the server's one-field search reads the text ("A to B", a
            // station's name) and the first request it gives is opened.
            7 -> HomeModuleOneFieldSearchView(activity).also {
                it.searchHandler = SearchHandler { input -> oneFieldSearch(input) }
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // Start and target fields that open the location search; a picked target (from the
            // current position) starts the trip search.
            8 -> HomeModuleSimpleSearchView(activity).also {
                it.navigator = navigation()
                it.lifecycleOwner = observer as? HomeScreen
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            9 -> HomeModuleTicketLinkListView(activity).also {
                it.activity = activity
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // The active connection (or the next stored one), loaded again from the server when the
            // screen's refresh executes the modules.
            10 -> HomeModuleActiveConnectionView(activity).also {
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            11 -> HomeModuleShortcutsView(activity).also {
                // The shortcuts module gets no caption, unlike the other modules.
                it.navigationHandler = MainNavigationHandler(activity)
                it.setModuleTrackingName(module.id)
            }
            12 -> HomeModuleRssTabsView(activity).also {
                it.homeScreen = observer as HomeScreen
                // The tabs must exist before the tab host is set up (on attach).
                it.tabs = it.createRssTabs()
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            // RSS_n shows the n-th channel of RSS_CHANNELS and loads it itself when the home
            // screen's refresh finds it stale (HOME_MODULE_RSS_REFRESH_INTERVAL); none when fewer
            // channels are configured.
            13, 14, 15, 16 -> RssTabArgs.getRssIndex(StringBuilderFactory.zeroBasedIndex(module.type) - 13, activity)
                .takeIf { it.channelId != null }
                ?.let { RssTabArgs.createRssView(activity, navigation(), it, true) }
                ?.also { it.setModuleTrackingName(module.id) }
            // The points of interest around the position (the server's LocGeoPos), in pages; a tap
            // shows the point on the mobility map.
            17 -> HomeModuleNearbyPoiView(activity).also {
                it.activity = activity
                it.screenNavigator = navigation()
                it.clickListener = it.NearbyPoiClickListener()
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            18 -> HomeModuleEosTicketsView(activity).also {
                it.setCaption(module.title.get(activity))
                it.setModuleTrackingName(module.id)
            }
            else -> null
        }

    /**
     * Sends the text to the server's one-field search and opens the first request found: a trip
     * search in the planner, or a station's departures; a failed search shows its message.
     */
    private fun oneFieldSearch(input: String) {
        val owner = observer as? HomeScreen ?: return
        owner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { RssSyncHelper.fetchHciResult(activity, input, null) }
            val navigation = navigation() ?: return@launch
            when (val request = (result.getOrNull() as? List<*>)?.firstOrNull()) {
                is ConnectionRequestParams -> ConnectionRequestLauncher.start(navigation, request, 2)
                is StationBoardQuery -> navigation.navigateTo(FragmentUtils.createStationTableFragment(
                    StationTableArguments(arrayOf(StationTableTab.DEPARTURE, StationTableTab.ARRIVAL), StationTableTab.DEPARTURE),
                    request, false, null), 7)
                else -> UiUtils.showToast(activity, result.exceptionOrNull()?.let { ErrorMessageFormatter.formatErrorForOutput(activity, it) }
                    ?: ErrorMessageFormatter.formatErrorForOutput(activity, LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null)),
                    Toast.LENGTH_SHORT)
            }
        }
    }

    /** The home screen's navigation, for the modules that open screens. */
    private fun navigation(): ViewNavigation? = (observer as? HomeScreen)?.let { FragmentUtils.getNavigation(it) }

    override fun getCount(): Int = views.size

    override fun getView(position: Int, parent: CustomListView): View {
        listView = parent
        return views[position]
    }

    override fun getEmptyView(parent: CustomListView): View? {
        listView = parent
        return null
    }

    /** Draws the list again. */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        listView?.scheduleUpdate()
    }

    /**
     * Pull to refresh: every module that loads its content loads it now, every refreshable module
     * refreshes, then the screen sets its modules up again.
     */
    fun notifyRefreshInvoked() {
        views.forEach { if (it is ExecutableModule) it.execute() }
        views.forEach { if (it is ConfigurableRefresh) it.onMainThread() }
        observer?.refreshModuleViews()
        (observer as? HomeScreen)?.swipeRefresh?.isRefreshing = false
    }

    /** A new location request was started: the list is drawn again. */
    fun notifyLocationUpdated() {
        notifyDataSetChanged()
    }

    /** Passes a positioning result to every module that uses the position. */
    fun notifyPosition(positioning: GeoPositioning?, result: PositionListener.PositionResult, force: Boolean) {
        views.forEach { if (it is PositionListener) it.onPositionResult(positioning, result, force) }
    }
}

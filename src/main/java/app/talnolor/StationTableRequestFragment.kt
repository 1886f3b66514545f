/*
 * Builds and runs the station-board request screen: onCreateView inflates one of several layouts
 * depending on settings and screen height, connects each input to a StationTablePresenter and
 * binds the views to a SearchLiveDataHolder. Location-search results arrive under three
 * FragmentResultManager keys and all go through onLocationResult, which hands the selection to the
 * presenter and updates focus state. A search runs StationFlyout on a background thread, and its
 * StationTableResolveListener either shows an error toast or opens the result screen, stores the
 * request and records it in history. The inflated view is kept in rootView and reused when the
 * view is recreated, while the map pair in mapHolder is created only once. Searches can also be
 * requested through arguments, which are consumed on resume or on setArguments while resumed.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.ui.view.TabbedViewPagerHelper
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.livedata.bindContentDescription
import de.talnolor.utils.livedata.bindFocussed
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone
import java.lang.ref.WeakReference

class StationTableRequestFragment : BaseLocationFragment() {
    /**
     * Created in onCreate, so it is null during onAttach; the menu actions added there use safe
     * calls and resolve the presenter only when they run.
     */
    var stationTablePresenter: StationTablePresenter? = null
    var rootView: ViewGroup? = null
    var nearbyButton: ImageButton? = null
    var currentPositionButton: ImageButton? = null
    var stationInput: TextView? = null
    var nowButton: TextView? = null
    var optionsButton: TextView? = null
    var directionButton: Button? = null
    var optionsComplexButton: ComplexButton? = null
    var searchButton: OnlineOfflineSearchButton? = null
    var optionsDescription: OptionDescriptionView? = null
    var historyTabs: StationBoardTabs? = null
    /**
     * Pair of the map screen fragment (first) and its MapViewModel (second), cast at each use; it
     * is created once in onCreateView and kept across view recreation.
     */
    var mapHolder: Pair<*, *>? = null
    var locationPermissionChecker: LocationPermissionChecker? = null
    /**
     * Id of the last tab reported to tracking; selectTab compares against it to avoid duplicate
     * events, and onStop clears it so the next resume reports the tab again.
     */
    var currentTab: String? = null
    var currentPositionResolver: CurrentPositionResolver? = null
    var viewModel: SearchLiveDataHolder? = null
    var tabsHelper: DateTimeFilterController? = null
    /**
     * Both this and requestFactory point to the same DataProvider.STATION_TABLE, so the request
     * read here is the one the presenter and the date/time controller edit.
     */
    val dataProvider = DataProvider.STATION_TABLE
    val requestFactory = DataProvider.STATION_TABLE
    /**
     * Read once when the fragment is constructed; a settings change only takes effect for a new
     * fragment instance.
     */
    val compactStyle = AppConfig.AppSettings.getBoolean("REQUEST_COMPACT_STYLE", true)
    val expandingMap = AppConfig.AppSettings.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)
    /**
     * Created disabled, so the dispatcher only calls it after something sets isEnabled; when it
     * runs it clears the map view model's mobility flag instead of leaving the screen.
     */
    val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val holder = mapHolder
            if (holder != null) {
                (holder.second as MapViewModel).setMobilityFlag(false)
            }
        }
    }

    /**
     * Takes the current request from dataProvider and hands it to StationFlyout together with a
     * resolve listener that carries the offline flag; the result comes back through
     * StationTableResolveListener.
     */
    fun startSearch(forceOffline: Boolean,
                    departure: CombinedConnectionDeparture?,
    ) {
        val activity: FragmentActivity = requireActivity()
        val navigator: ViewNavigation = FragmentUtils.findNavigator(this)
        Webbug.trackEvent("stationboard-request-triggered", Webbug.Param("type", "initial"))
        val searchTask = StationFlyout(activity,
            this,
            navigator,
            permissionsRequest,
            dataProvider.getRequest() as StationBoardQuery,
            StationTableResolveListener(activity, navigator, forceOffline),
            departure)
        // Runs the search on a plain background thread so this UI-thread call returns at once; a
        // second call starts another independent thread.
        Thread(searchTask).start()
    }

    /**
     * Sends a tab-displayed tracking event only when the tab differs from the last one reported;
     * for example, selecting "A" twice produces one event.
     */
    fun selectTab(id: String) {
        if (id == currentTab) {
            return
        }
        currentTab = id
        Webbug.trackEvent("stationboard-tab-displayed", Webbug.Param("type", TrackingUtils.getTrackingParamForTab(id)))
    }

    /**
     * Creates the view model and registers result listeners here, before any view exists, so
     * results delivered while the view is being recreated are not lost.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = SearchLiveDataHolder(dataProvider.requestData, ResultFormatter(requireContext()))
        val resultManager = FragmentResultManager
        // All three keys route to onLocationResult, which tells them apart by the request key it
        // receives.
        resultManager.registerListener("stationBoardLocation", this) { requestKey, result ->
            onLocationResult(requestKey, result)
        }
        resultManager.registerListener("stationBoardDirection", this) { requestKey, result ->
            onLocationResult(requestKey, result)
        }
        resultManager.registerListener("StationTableLocationProxyNearbyLocation", this) { requestKey, result ->
            onLocationResult(requestKey, result)
        }
        locationPermissionChecker = LocationPermissionChecker(requireContext())
        hasDefaultActions = true
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        if (AppConfig.AppSettings.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            // The clear-input action resets either the whole input or only part of it, depending
            // on RESET_INPUT_COMPLETE; the choice is fixed when the fragment attaches.
            addSimpleMenuAction(de.talnolor.spf.R.string.haf_action_clear_input, 5,
                if (AppConfig.AppSettings.getBoolean("RESET_INPUT_COMPLETE", true)) Runnable {
                    stationTablePresenter?.resetInput(true)
                }
                else Runnable {
                    stationTablePresenter?.resetInput(false)
                })
                .setShowAsActionIfRoom(false)
        }
        // Options appear as a menu action only when they are not hidden and not shown in the
        // screen itself; onCreateView uses the opposite condition to show the in-screen options
        // button.
        if (!AppConfig.AppSettings.hideRequestOptions()
            && !AppConfig.AppSettings.getBoolean("REQUEST_OPTIONS_IN_SCREEN",
                false)
        ) {
            addSimpleMenuAction(de.talnolor.spf.R.string.haf_options,
                de.talnolor.spf.R.drawable.haf_action_settings,
                Menu.NONE,
                Runnable { stationTablePresenter?.showOptions() })
        }
        setTitle(de.talnolor.spf.R.string.haf_nav_title_timetable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigator: DetailsNavigator = FragmentUtils.findNavigator(this)
        // The presenter receives the request as a getter rather than a snapshot, so it always
        // reads the current request; its search callback starts an online search with no combined
        // departure.
        stationTablePresenter = StationTablePresenter(
            this,
            navigator,
            dataProvider::getRequest,
            { startSearch(false, null) })
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?,
    ): View? {
        // The view is built only once; later calls return the cached rootView after removing it
        // from its old parent, because a View cannot be attached to two parents.
        val view = rootView
        if (view == null) {
            // With the expanding map, that layout is used regardless of screen size; otherwise a
            // screen shorter than the threshold dimension gets the scrolling root, for example
            // 1200 px against a 1400 px threshold.
            val resourceRef = if (expandingMap) {
                de.talnolor.android.R.layout.haf_screen_stationtable_request_root_expanding_map
            } else {
                val resources = requireContext().resources
                if (resources.displayMetrics.heightPixels < resources.getDimensionPixelSize(
                        de.talnolor.spf.R.dimen.haf_station_table_request_scrolling_height_threshold)
                ) {
                    de.talnolor.android.R.layout.haf_root_layout_scrolling
                } else {
                    de.talnolor.android.R.layout.haf_root_layout_non_scrolling
                }
            }
            rootView = inflater.inflate(resourceRef, container, false) as ViewGroup
            val mainViewContainer = rootView!!.findViewById<ViewGroup>(de.talnolor.spf.R.id.request_screen_container)
            if (compactStyle) {
                // The compact style is applied to the context theme before the compact layout is
                // inflated, so the views created next pick up its attributes.
                requireContext().theme.applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true)
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request_compact,
                    mainViewContainer,
                    true)
            } else {
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request,
                    mainViewContainer,
                    true)
            }
            stationInput = rootView!!.findViewById(de.talnolor.spf.R.id.input_station)
            nearbyButton = rootView!!.findViewById(de.talnolor.spf.R.id.button_nearby_locations)
            GraphicUtils.invalidateVectorCache(nearbyButton)
            currentPositionButton = rootView!!.findViewById(de.talnolor.spf.R.id.button_current_position)
            GraphicUtils.invalidateVectorCache(currentPositionButton)

            // Exactly one of the two location buttons is made visible: the current-position button
            // in multi-departure mode, the nearby button otherwise.
            if (AppConfig.AppSettings.isMultiDepartureEnabled()) {
                currentPositionButton?.visibility = View.VISIBLE
            } else {
                nearbyButton?.visibility = View.VISIBLE
            }
            nowButton = rootView!!.findViewById(de.talnolor.spf.R.id.button_now)
            optionsComplexButton = rootView!!.findViewById(de.talnolor.spf.R.id.button_options_complex)
            val complexDivider = rootView!!.findViewById<View>(de.talnolor.spf.R.id.divider_options_complex)
            // The stub is found only in layouts that contain it; after inflation it is replaced in
            // the hierarchy, so this block fills directionButton, optionsButton or both at most
            // once per view.
            val optionsViewStub = rootView!!.findViewById<ViewStub>(de.talnolor.spf.R.id.button_options)
            if (optionsViewStub != null) {
                // In direction-only mode one toggle button serves as both directionButton and
                // optionsButton and is labelled as the direction choice.
                if (AppConfig.AppSettings.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                    optionsViewStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    val button = optionsViewStub.inflate().findViewById<Button>(de.talnolor.spf.R.id.button_options)
                    directionButton = button
                    optionsButton = button
                    button.setText(de.talnolor.spf.R.string.haf_title_stationlist_direction)
                } else if (AppConfig.AppSettings.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON",
                        true)
                ) {
                    // The icon variant fills only directionButton; the toggle branch below is
                    // reached only when this setting is false.
                    optionsViewStub.layoutResource = de.talnolor.android.R.layout.haf_view_imagebutton_options
                    directionButton = optionsViewStub.inflate() as Button
                } else if (AppConfig.AppSettings.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE",
                        true)
                ) {
                    optionsViewStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    directionButton = optionsViewStub.inflate().findViewById(de.talnolor.spf.R.id.button_options)
                    optionsButton = directionButton
                } else {
                    // Fallback: a plain text options button, with the compact layout when
                    // compactStyle is on; directionButton stays null in this case.
                    optionsViewStub.layoutResource =
                        if (compactStyle) de.talnolor.android.R.layout.haf_view_button_options_compact
                        else de.talnolor.android.R.layout.haf_view_button_options
                    optionsButton = optionsViewStub.inflate() as TextView
                }
            }
            searchButton = rootView!!.findViewById(de.talnolor.spf.R.id.button_search)
            optionsDescription = rootView!!.findViewById(de.talnolor.spf.R.id.options_description)
            // The option description stays visible only when it is enabled by setting and options
            // are not hidden.
            if (optionsDescription != null
                && (!AppConfig.AppSettings.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION",
                    false)
                        || AppConfig.AppSettings.hideRequestOptions())
            ) {
                optionsDescription!!.visibility = View.GONE
            }
            // The reset control inside the description is hidden when resets are disabled or in
            // direction-only mode.
            if (!AppConfig.AppSettings.getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true)
                || AppConfig.AppSettings.getBoolean(
                    "ANAB_OPT_DIRECTION_ONLY",
                    false)
            ) {
                optionsDescription!!.setResetButtonVisibility(View.GONE)
            }
            // The complex button takes precedence: it hides the other option controls and the
            // description. Otherwise optionsButton follows the in-screen setting, or
            // directionButton is hidden when options are hidden.
            if (AppConfig.AppSettings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
                && !AppConfig.AppSettings.hideRequestOptions()
            ) {
                complexDivider?.visibility = View.VISIBLE
                optionsComplexButton?.visibility = View.VISIBLE
                optionsButton?.visibility = View.GONE
                directionButton?.visibility = View.GONE
                if (optionsDescription != null) {
                    optionsDescription!!.visibility = View.GONE
                }
            } else if (optionsButton != null) {
                if (!AppConfig.AppSettings.hideRequestOptions()
                    && AppConfig.AppSettings.getBoolean(
                        "REQUEST_OPTIONS_IN_SCREEN",
                        false)
                ) {
                    optionsButton!!.visibility = View.VISIBLE
                } else {
                    optionsButton!!.visibility = View.GONE
                }
            } else if (directionButton != null && AppConfig.AppSettings.hideRequestOptions()) {
                directionButton!!.visibility = View.GONE
            }
            val spacer: View? = rootView!!.findViewById(de.talnolor.spf.R.id.spacer)
            // The spacer fills the gap left by the option controls and is visible only when
            // request options are hidden.
            ViewUtils.setVisible(spacer, AppConfig.AppSettings.hideRequestOptions())

            // The search button reports whether an offline search was chosen; it is dereferenced
            // with !!, so every layout used here must contain button_search.
            searchButton!!.setOnSearchListener { offline -> startSearch(offline, null) }
            stationInput?.setOnClickListener { stationTablePresenter?.showStationSearch() }
            nearbyButton?.setOnClickListener { stationTablePresenter?.showNearbyStations() }
            currentPositionButton?.setOnClickListener { stationTablePresenter?.useCurrentPosition() }
            nowButton?.setOnClickListener { stationTablePresenter?.resetTimeToNow() }
            // One listener is shared by every options control so that each of them opens the same
            // options screen through the presenter.
            val optionsListener = View.OnClickListener { stationTablePresenter?.showOptions() }
            directionButton?.setOnClickListener(optionsListener)
            optionsButton?.setOnClickListener(optionsListener)
            optionsComplexButton?.setOnClickListener(optionsListener)
            if (optionsDescription != null) {
                optionsDescription!!.setOnClickListener(optionsListener)
                optionsDescription!!.setResetClickListener { stationTablePresenter?.resetOptions() }
                optionsDescription!!.setOnSwipeListener(OptionsSwipeListener(this))
            }

            // The controller edits date, time and direction on the shared dataProvider, which
            // serves as both its proxy and its settings.
            val builder = DateTimeFilterController.Builder(
                requireContext())
            builder.parentView = this
            val dataProvider = this.dataProvider
            builder.proxy = dataProvider
            builder.settings = dataProvider
            builder.optionEnabled = compactStyle
            val dateHelper = DateTimeFilterController(builder)
            val settings = AppConfig.instance
            // The tabs are found by substring in STATION_TABLE_TABS; for example
            // "DEPARTURE,ARRIVAL" enables both tabs, and a missing or unrelated value enables
            // neither and throws below.
            val showDepartures = settings.getString("STATION_TABLE_TABS")
                ?.contains("DEPARTURE") == true
            val showArrivals = settings.getString("STATION_TABLE_TABS")
                ?.contains("ARRIVAL") == true
            if (!showDepartures && !showArrivals) {
                throw IllegalArgumentException("At least departure or arrival must be enabled")
            }
            dateHelper.showDeparture = showDepartures
            dateHelper.showArrival = showArrivals
            tabsHelper = dateHelper
        } else if (view.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }
        // This block runs on every onCreateView, including reuse of the cached view, so the
        // tab-change listener is registered again for each new view lifecycle.
        if (AppConfig.AppSettings.getBoolean("REQUEST_WITH_FAVORITES", false)) {
            // The stub exists only until its first inflation; on a reused view it is gone and the
            // existing tab host is kept.
            val tabHostViewStub = rootView!!.findViewById<ViewStub>(de.talnolor.spf.R.id.viewstub_history)
            if (tabHostViewStub != null) {
                val tabContainer = tabHostViewStub.inflate().findViewById<View>(de.talnolor.spf.R.id.tabhost_history)
                tabContainer.setTag(de.talnolor.spf.R.id.tag_expanding_map_trans_part, true)
            }
            historyTabs = StationBoardTabs(this)
            // Tab keys passed in arguments take precedence over the STATIONTABLE_HISTORY_TABS
            // setting.
            val expList: Array<String>? = if (arguments == null) null else requireArguments().getStringArray(
                "ARG_TABS_KEYS")
            val tabNames = expList
                ?: AppConfig.AppSettings.getStringArray("STATIONTABLE_HISTORY_TABS", "")
            historyTabs!!.setupTabs(this,
                rootView!!,
                requireActivity(),
                FragmentUtils.findNavigator(this),
                stationTablePresenter,
                tabNames)
            historyTabs!!.addTabChangeListener(viewLifecycleOwner) { id: String ->
                selectTab(id)
            }
        }
        // The map is added only when the chosen layout actually has a map container.
        if (expandingMap) {
            val root = rootView
            if (root != null && root.findViewById<View?>(de.talnolor.spf.R.id.container_map) != null) {
                val mainTransElements = rootView!!.findViewById<View>(de.talnolor.spf.R.id.request_screen_container)
                val transition = MapExpandController(this, mainTransElements, requireActivity())
                // The map pair is created once and reused, so its view model keeps its state
                // across view recreation.
                if (mapHolder == null) {
                    val mapConfigurations: MutableMap<String, MapConfiguration> = MapConfigurations.byKey
                    // (the tree's MapExpandController sets the map's expansion, gestures and layout
                    // up in createMapScreen: setupExpansion/setupCamera/setupSelection of another version)
                    mapHolder = transition.createMapScreen("picker_station_board")
                }
                val mapViewModel = mapHolder!!.second as MapViewModel
                val expanding = expandingMap
                updateValue(mapViewModel.enabledFlag, expanding)
                (mapHolder!!.second as MapViewModel).loadingFlagAlias.observe(viewLifecycleOwner) { loading ->
                    stationInput!!.isEnabled = !loading
                }
                // Replaces rather than adds, so reattaching the same map screen on a recreated
                // view does not stack copies; commitAllowingStateLoss avoids an exception if state
                // has already been saved.
                childFragmentManager.beginTransaction()
                    .disallowAddToBackStack()
                    .replace(de.talnolor.spf.R.id.container_map, mapHolder!!.first as MapScreen)
                    .commitAllowingStateLoss()
            }
        }
        // The hint depends on multi-departure mode; the input is marked selected so that a long
        // hint can scroll or marquee, which TextView does only for selected views.
        stationInput!!.setHint(if (AppConfig.AppSettings.isMultiDepartureEnabled()) de.talnolor.spf.R.string.haf_hint_station_multi_departure else de.talnolor.spf.R.string.haf_hint_station)
        stationInput!!.isSelected = true

        stationInput?.bindText(this, viewModel!!.subtitle)
        val input = stationInput
        val stationFocus = viewModel!!.stationFocus
        if (input != null) {
            input.bindFocussed(this, stationFocus)
        }
        val nearby = nearbyButton
        val nearbyFocus = viewModel!!.nearbyFocus
        if (nearby != null) {
            nearby.bindFocussed(this, nearbyFocus)
        }
        val descriptionInput = stationInput
        val details = viewModel!!.details
        if (descriptionInput != null) {
            descriptionInput.bindContentDescription(this, details)
        }
        // Bindings are tied to this fragment, so they follow the view model's live data for
        // subtitle, focus and content description; the now button is visible only when isEmpty is
        // true.
        nowButton.bindVisibleOrGone(this, viewModel!!.isEmpty)
        // The description text binding uses the same visibility rules as the setup above: not with
        // the complex button, and only when descriptions are enabled or in direction-only mode.
        if (optionsDescription != null
            && !AppConfig.AppSettings.getBoolean(
                "REQUEST_OPTION_BUTTON_AS_COMPLEX",
                false)
            && (AppConfig.AppSettings.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION",
                false) || AppConfig.AppSettings.getBoolean(
                "ANAB_OPT_DIRECTION_ONLY",
                false))
        ) {
            optionsDescription.bindVisibleOrGone(this, viewModel!!.hasOptions)
            viewModel!!.title.observe(viewLifecycleOwner) { description ->
                optionsDescription!!.setDescriptionText(description)
            }
        }
        if (AppConfig.AppSettings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
            && optionsComplexButton != null
        ) {
            viewModel!!.title.observe(viewLifecycleOwner) { description ->
                optionsComplexButton!!.setSummaryText(description)
            }
        }
        if (!AppConfig.AppSettings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && directionButton != null) {
            // A single space as error text makes the TextView show its error marker without a
            // readable message; null clears it.
            viewModel!!.hasError.observe(viewLifecycleOwner) { hasError ->
                directionButton!!.error = if (java.lang.Boolean.TRUE == hasError) " " else null
            }
        }
        return rootView
    }

    /**
     * Brings the screen up to date after returning: refreshes the date/time tabs, posts a
     * presenter view update and reports the currently selected history tab.
     */
    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "stationboard-main")
        if (tabsHelper != null) {
            tabsHelper!!.refreshView()
        }
        AppUtils.runOnUiThread { stationTablePresenter?.updateView() }
        val helper: TabbedViewPagerHelper? = historyTabs
        if (helper != null) {
            val id = helper.getSelectedTag()
            if (id != null) {
                selectTab(id)
            }
        }

        // Buttons may have been disabled while a location lookup was running, so they are enabled
        // again here as well as by WeakLocationListener.
        nearbyButton?.setEnabled(true)
        currentPositionButton?.setEnabled(true)

        // Pending search arguments are consumed on every resume; setArguments covers the case
        // where arguments change while already resumed.
        startSearchFromArguments()
    }

    override fun onStart() {
        super.onStart()
        // For a start location of type 98, a fresh location is requested from the location service
        // when the screen becomes visible.
        if ((dataProvider.getRequest() as StationBoardQuery).startLocation != null
            && (dataProvider.getRequest() as StationBoardQuery).startLocation?.type == 98
        ) {
            val service = LocationServiceFactory.getLocationService(
                requireContext())
            service.requestLocation(de.talnolor.positioning.request.LocationRequestFactory.createDefault())
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the tab makes the next selectTab call after a restart send its tracking event
        // again.
        currentTab = null
        if (currentPositionResolver != null) {
            currentPositionResolver!!.cancel()
        }
    }

    override fun getLocationRequest(): TrmLocationRequest? {
        return TrmLocationRequest(4)
    }

    /**
     * Permission results are passed on only while a current-position resolver exists; without one
     * they are ignored.
     */
    override fun onPermissionsResult(permissionsResult: Map<String, Boolean>) {
        if (currentPositionResolver != null) {
            currentPositionResolver!!.onPermissionStateChange(permissionsResult)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A resumed fragment will not see another onResume for these arguments, so the search is
        // started here; otherwise onResume handles it.
        if (isResumed) {
            startSearchFromArguments()
        }
    }

    /**
     * Startet die Suche, wenn die Argumente dies verlangen; das Flag wird dabei entfernt.
     */
    fun startSearchFromArguments() {
        val args = arguments
        if (args != null && args.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
            // The flag is removed before searching so that later resumes with the same Bundle do
            // not start the search again.
            args.remove("ARG_STATION_TABLE_START_SEARCH")
            startSearch(args.getBoolean("ARG_STATION_TABLE_OFFLINE", false),
                if (args.getBoolean("ARG_USE_COMBINED_STACK", false)) CombinedConnectionDeparture else null)
        }
    }

    /**
     * A cancelled search only resets the matching state. The nearby tag resets nearbyFocus, the
     * station tag resets stationFocus, and a cancelled direction search changes nothing.
     */
    fun onLocationResult(resultTag: String, b: Bundle) {
        // A cancelled nearby search restores nearbyFocus, a cancelled station search restores
        // stationFocus, and a cancelled direction search leaves focus unchanged; no selection is
        // passed on.
        if (b.getBoolean("LocationSearch.Canceled")) {
            if (resultTag != "StationTableLocationProxyNearbyLocation") {
                if (resultTag == "stationBoardLocation") {
                    viewModel!!.stationFocus.postValue(true)
                }
            } else {
                viewModel!!.nearbyFocus.postValue(true)
            }
            return
        }
        // Without an explicit result id, a direction result is treated as type 700 and every other
        // key as 600; for example, a stationBoardLocation bundle without the id gives 600.
        val type = b.getInt("LocationSearch.ResultId",
            if ("stationBoardDirection" == resultTag) 700 else 600)
        val presenter = stationTablePresenter
        if (presenter != null) {
            presenter.onLocationSelected(getLocation(b, "LocationSearch.ResultLocation"), type)
        }
        // After a successful selection, stationFocus is set to true for every tag except
        // stationBoardLocation.
        if ("stationBoardLocation" != resultTag) {
            // Focus moves back to the station input after a nearby or direction selection; a
            // station selection leaves stationFocus unchanged.
            viewModel!!.stationFocus.postValue(true)
        }
    }

    /**
     * Inner class so that it can check isVisible and use dataProvider; it holds the fragment,
     * activity and navigator for as long as the search thread keeps it.
     */
    inner class StationTableResolveListener(activity: FragmentActivity,
                                            navigator: ViewNavigation,
                                            forceOffline: Boolean,
    ) : LocationResolver.ResolveListener {
        val forceOffline: Boolean = forceOffline
        val context: Context = activity
        val navigator: ViewNavigation = navigator

        override fun onResult(request: RequestParams?, uiError: SearchInputError?, loc: Location?) {
            val msg = ErrorMessageFormatter.formatErrorForOutput(context, uiError, loc)
            // Errors are shown only while the fragment is visible and the formatted message is
            // non-empty, so a search finishing after the user has left produces no toast.
            if (isVisible && !TextUtils.isEmpty(msg)) {
                UiUtils.showToast(context, msg, Toast.LENGTH_LONG)
            }
        }

        override fun onDone(request: RequestParams) {
            val req = request as StationBoardQuery
            // The result screen opens on the departure or arrival tab depending on the resolved
            // request's direction and keeps the offline flag from the original search.
            val frag = FragmentUtils.createStationTableFragment(StationTableArguments(null, if (req.isDeparture) StationTableTab.DEPARTURE else StationTableTab.ARRIVAL), req, forceOffline, null)
            // With combined connection/departure enabled, the result is pushed onto the current
            // stack; otherwise it goes onto the station-table stack.
            val trainConnectionRequestContainer =
                if (AppConfig.AppSettings.getBoolean(
                        "COMBINED_CONN_DEPARTURE_ENABLED",
                        false)
                )
                    navigator.getCurrentStack() else StationTable
            navigator.showScreenInStack(frag, trainConnectionRequestContainer, 7)
            // The resolved request replaces the one in dataProvider, so the request screen shows
            // resolved locations when the user comes back, and the same request goes into history.
            dataProvider.setRequest(req)
            History.add(req)
            val fragmentContext = this@StationTableRequestFragment.context
            val preferences = ShortcutPreferences(fragmentContext)
            // Updates the station-table shortcut; both suppliers return the start location name,
            // which is null when no start location is set.
            ShortcutUpdateTask(
                fragmentContext, preferences.store, ShortcutType.STATION_TABLE,
                { req.startLocation?.name },
                { req.startLocation?.name })
                .execute()
        }

    }

    /**
     * Call-Back-Komponente, die die Auswahl an den Presenter weiterleitet und den Button wieder aktiviert
     */
    open class WeakLocationListener(presenter: StationTablePresenter?,
                                    button: ImageButton?) : LocationSelectionListener {
        /**
         * Weak references let a lookup that outlives the screen hold this listener without keeping
         * the presenter or button alive; whichever has been collected is skipped.
         */
        val presenterRef: WeakReference<StationTablePresenter> = WeakReference(presenter)
        val viewRef: WeakReference<View> = WeakReference(button)
        override fun onLocationSelected(loc: Location?, resultId: Int) {
            val presenter = presenterRef.get()
            if (presenter != null) {
                presenter.onLocationSelected(loc, resultId)
            }
            // Button re-enabling is posted to the UI thread because the selection may be delivered
            // on a background thread.
            AppUtils.runOnUiThread { viewRef.get()?.isEnabled = true }
        }
    }

    /**
     * Passes a nearby location to the presenter under a different title
     * and enables the button again.
     */
    class NearbyLocationListener(presenter: StationTablePresenter?,
                                 button: ImageButton?,
                                 context: Context?,
    ) : WeakLocationListener(presenter, button) {
        /**
         * Builds a copy of the location with the nearby-stations title and otherwise equal fields,
         * passing null as the last argument; if the location or context is null, the original is
         * passed on unchanged.
         */
        val contextRef: WeakReference<Context> = WeakReference(context)
        override fun onLocationSelected(loc: Location?, resultId: Int) {
            val context = contextRef.get()
            var result = loc
            if (loc != null && context != null) {
                // use a different title for the station table
                result = Location(context.getString(de.talnolor.spf.R.string.haf_nearby_stations),
                    loc.type,
                    loc.geoPoint,
                    loc.altitude,
                    loc.stationNumber,
                    loc.provider,
                    loc.distance,
                    loc.remoteId,
                    loc.isToRefine,
                    loc.icon,
                    loc.iconResource,
                    loc.productMask,
                    loc.wasCurrentPosition,
                    loc.accuracyInMeters,
                    loc.infotexts,
                    loc.interAppUrl,
                    loc.websiteURL,
                    loc.dataGrids,
                    loc.extraData,
                    loc.mainMast,
                    loc.isMapSelectable,
                    loc.tariff,
                    loc.extCont,
                    loc.description,
                    loc.contentStyle,
                    loc.mapDisplayMode,
                    loc.mapMarkerContentStyleTemplateId,
                    loc.isFavorable,
                    loc.isUpToDate,
                    loc.products,
                    loc.childLocations,
                    loc.floorInfo,
                    null)
            }
            // The incoming resultId is ignored: nearby selections always reach the presenter as
            // type 500.
            super.onLocationSelected(result, 500)
        }
    }

    companion object {
        const val NO_ACTION = 0
    }
}

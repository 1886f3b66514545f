/*
 * Shows one connection taken from a shared selection state and keeps the section list, head,
 * message lists, banners, tariffs, quick-action buttons, map, reminders, subscriptions and
 * navigation in step with it. The selection observer in onCreateView drives the views.
 * refreshConnection asks pushViewModel for a new version, and its connectionData observer selects
 * the result again, which runs the observer once more. showMap replaces a child MapScreen into the
 * detail container and fades the details out; the show-list menu action reverses this, with
 * mapShown and mapTransitioning keeping the two from overlapping. onCreate must create the view
 * models, adapters, menu actions and permission launchers before onCreateView binds them. The
 * UI-update receiver lives from onResume to onPause, and the navigation listener from the
 * provider's hand-over to onStop.
 */
package de.talnolor.ui.planner.screen

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.history.History
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.navigation.NavigationManagerProvider
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmService
import de.talnolor.ui.view.CirclePageIndicator
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.containsUrlSpan
import de.talnolor.utils.sections
import de.talnolor.utils.PushUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.async
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import app.talnolor.SimpleNavigationManager as ActiveNavigationSession
import de.talnolor.app.MainConfig as AppSettings
import app.talnolor.CalendarExportAction
import app.talnolor.Connection
import app.talnolor.ConnectionReminderStore
import app.talnolor.IvGisObject
import app.talnolor.ConnectionDetailClickListener
import app.talnolor.ConnectionDetailsListAdapter
import app.talnolor.ConnectionDetailsViewModel
import app.talnolor.ConnectionHeadAdapter
import app.talnolor.ConnectionOverviewFragment
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionSection
import app.talnolor.ConnectionShareDialog
import app.talnolor.ConnectionState
import app.talnolor.SearchOnTripHint
import app.talnolor.DetailsScreenViewModel
import app.talnolor.EnrichedConnectionCallback
import app.talnolor.ExtendedJourney
import app.talnolor.FragmentUtils
import app.talnolor.MapConnectionCallback
import app.talnolor.ExpandedMessageDialogListener
import app.talnolor.MessageListAdapter
import app.talnolor.MessageMappingRegistry
import app.talnolor.CalendarDate
import app.talnolor.NavigationDialogs as NavigationChecks
import app.talnolor.NavigationEventType
import app.talnolor.NavigationListener
import app.talnolor.NavigationMapFragment
import app.talnolor.NavigationManagerCallback as NavigationProviderCallback
import app.talnolor.NavigationSession
import app.talnolor.NavigationStartCallback
import app.talnolor.NotificationPermissionCallback
import app.talnolor.RequestParams
import app.talnolor.MonitorSubscription as PushAbo
import app.talnolor.PushAboFactory
import app.talnolor.PushStore
import app.talnolor.PushManager
import app.talnolor.PushSubscribeScreen
import app.talnolor.PushEditViewModel
import de.talnolor.utils.ErrorMessageFormatter
import app.talnolor.PushSubscribeDialog
import app.talnolor.RefreshConnectionContinuation
import app.talnolor.ReminderManager
import app.talnolor.Reminder
import app.talnolor.ReviewFeedbackManager
import app.talnolor.ScreenCallbacks
import app.talnolor.ScreenHolder
import app.talnolor.ViewNavigation as ScreenNavigator
import app.talnolor.ScreenUtils
import app.talnolor.SearchRequest
import app.talnolor.StationBoardQuery
import app.talnolor.StationTableArguments
import app.talnolor.StationTableFragment
import app.talnolor.StationTableTab
import app.talnolor.JourneyDetailsScreen
import app.talnolor.StoredConnection
import app.talnolor.ExtContent as TariffContent
import app.talnolor.TariffActions as TariffContentOpener
import app.talnolor.TariffFactory
import app.talnolor.TariffListArguments
import app.talnolor.TariffListScreen
import app.talnolor.TariffOverviewAdapter
import app.talnolor.TariffTextAdapter
import app.talnolor.TrmLocationRequest
import app.talnolor.AppLifecycle
import app.talnolor.KeyValuePair as ValuePair
import java.util.ArrayList

/**
 * Shows the details of a connection
 */
class ConnectionDetailsScreen : ScreenHolder() {

    // region kotlin idioms

    val selectedConnection: Connection?
        get() = detailsViewModel.selection.value?.connection

    /**
     * The search result of the current selection, or null when nothing is selected or the
     * selection came without a result; the head pager and the hybrid check depend on it.
     */
    val selectedJourney: SearchRequest?
        get() = detailsViewModel.selection.value?.searchResult

    /**
     * Finds the abo the push button reflects, and refreshUi lights that button when it is
     * non-null. Without a selected connection only aboId is looked up, so both null gives null.
     * Without aboId the PushManager's abo for the connection is used. With both, the stored abo
     * under aboId wins while the repository still has it; otherwise it falls back to the
     * connection's abo.
     */
    val pushTarget: PushAbo?
        get() {
            val connection = selectedConnection
            val service = PushStore.getInstance().repository
            if (connection == null) {
                return aboId?.let { service.findAboById(it) }
            }
            if (aboId == null) {
                return PushManager.getInstance().getAbo(connection)
            }
            val id = aboId!!
            return if (service.hasAbo(id)) {
                service.findAboById(id)
            } else {
                PushManager.getInstance().getAbo(connection)
            }
        }

    // endregion

    // region local fields
    var mapContainer: ViewGroup? = null
    /**
     * The child map fragment. showMap creates it once and reuses it on later calls, and onDestroy
     * clears it.
     */
    var mapScreen: MapScreen? = null
    /**
     * Set true only when the fade-out of the details ends and false when the list's fade-in ends;
     * onCreateView brings the map back without animation when it is still true, and
     * updateMenuVisibility reads it to pick the visible menu action.
     */
    var mapShown = false

    /**
     * True while a map or list fade runs, until 300 ms after it ends, or until onPause. The map
     * and list actions ignore taps while it is set, so two transitions never run at once; it is
     * volatile because it is read from click callbacks and written from animation callbacks.
     */
    @Volatile
    var mapTransitioning = false
    /**
     * The selection state obtained for the activity and this screen; selectedConnection and
     * selectedJourney read its selection LiveData, and select() on it re-runs the selection
     * observer.
     */
    lateinit var detailsViewModel: ConnectionState.Selection
    /**
     * Carries refresh requests and the loading, updating, connection and error events that
     * onCreateView observes.
     */
    lateinit var pushViewModel: ConnectionDetailsViewModel
    /**
     * The connection last added to the current map view model; it is removed from the map before
     * another is added and when the map screen is destroyed, so a map holds at most the latest
     * one.
     */
    var currentConnection: Connection? = null
    /**
     * Comes from the arguments when given there, otherwise from the first selection. It is used
     * for reminders, abos, navigation data, tariff content and the copies made for alternative and
     * partial searches.
     */
    var requestParams: ConnectionRequestParams? = null
    /**
     * List adapter for the shown connection, replaced when the selected connection object changes.
     * Its perlUpdater timer runs only while the screen is resumed and recoloring is enabled, and
     * onDestroyView drops the adapter.
     */
    var realtimeUpdater: ConnectionDetailsListAdapter? = null
    /**
     * Message list above the sections; it is updated with each selected connection and notified at
     * once.
     */
    lateinit var headerAdapter: MessageListAdapter<Connection>
    /**
     * Message list below the sections, updated the same way as the header list.
     */
    lateinit var footerAdapter: MessageListAdapter<Connection>
    /**
     * Holds the tariff data and the LiveData for visibility, texts, contents and groups that
     * onCreateView binds; updateTariffs posts into its tariffData.
     */
    lateinit var tariffViewModel: ConnectionDetailsViewModel
    /**
     * Sticky tariff bar. It is hidden while the map is shown and comes back with the list only
     * when tariffsVisible is set.
     */
    var stickyTariffContainer: View? = null
    /**
     * The timestamp History.add stores the connection with: the stored request time for a stored
     * offline connection, or the moment of a refresh. It stays null until one of these happens.
     */
    var savedTime: CalendarDate? = null

    /**
     * Whether this screen shows an offline connection.
     */
    var forOfflineConnection: Boolean? = null

    // Layout elements
    var rootView: ViewGroup? = null

    /**
     * The detail container itself when the layout makes it a SwipeRefreshLayout, else null; every
     * use is null-safe, so layouts without the gesture work too.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Head for a single connection; it starts invisible and the first selection shows either it or
     * the pager.
     */
    var headView: ConnectionView? = null
    /**
     * Pages through the search result when DETAILS_SWIPE_HEADER is on; HeadPageChangeListener
     * turns a settled page into a new selection.
     */
    var headPager: ViewPager? = null
    var headPagerIndicator: CirclePageIndicator? = null
    /**
     * The section list; ConnectionItemClickListener routes each tap by the tag of the tapped row
     * view.
     */
    var connectionList: CustomListView? = null
    /**
     * Shown while updatingData reports loading, hidden once a tariff header has been built.
     */
    var tariffProgress: ProgressBar? = null
    /**
     * The button bar. QuickactionConfig decides which buttons appear; its listeners are set in
     * onCreateView and cleared in onDestroyView.
     */
    var quickActions: QuickactionView? = null
    /**
     * Visible only while forOfflineConnection is true.
     */
    var offlineText: TextView? = null
    var showAlternativesButton: View? = null

    /**
     * May be missing from the layout; the adapter and click handling are set only when it is
     * present.
     */
    var upperMessageList: CustomListView? = null
    var lowerMessageList: CustomListView? = null
    var legendList: CustomListView? = null
    /**
     * Receives the search result and request params of each selection.
     */
    var sotHint: SearchOnTripHint? = null

    // set if a stop group without all stops was selected, opened after the connection is refreshed
    var pendingStopGroup: ExtendedJourney? = null
    /**
     * Kept so the pager keeps its pages while the selection's search result stays the same object.
     */
    var headAdapter: ConnectionHeadAdapter? = null

    /**
     * While non-null, the push button asks for confirmation before opening a new subscription.
     */
    var pendingSubscriptionId: String? = null

    /**
     * While true, the push button and setReminder only show an alert.
     */
    var subscriptionDisabled = false
    /**
     * Registered with the navigation manager when the provider hands it over, removed and dropped
     * in onStop.
     */
    var navigationListener: NavigationStateListener? = null
    /**
     * Read once in onCreate; it mirrors pager positions in HeadPageChangeListener and is passed to
     * the head adapter.
     */
    var isRtl = false

    /**
     * The visibility rules handed to updateButtons. It is created in onCreateView, and its
     * navigationAvailable turns true when a navigation manager is bound.
     */
    var quickActionState: QuickactionConfig? = null
    /**
     * Registered for the UPDATE_UI broadcast in onResume and unregistered in onPause and
     * onDestroyView; each broadcast runs refreshUi.
     */
    lateinit var quickReceiver: UiUpdateReceiver
    /**
     * Menu action that opens the map; updateMenuVisibility hides it while the map is shown.
     */
    lateinit var showMapAction: SimpleMenuAction
    /**
     * Menu action that brings the list back; only one of the two actions is visible at a time.
     */
    lateinit var showListAction: SimpleMenuAction
    /**
     * Last result of canNavigate from the navigation listener; refreshUi applies it to the
     * navigate button again.
     */
    var navigateEnabled = false
    /**
     * From the arguments. When true, opening the navigation map or starting navigation goes back
     * instead of pushing a new map, so a map the user came from is reused.
     */
    var mapActionAsBack = false
    /**
     * Passed as withCalendar to saveConnection by both permission callbacks.
     */
    var tariffsLoaded = false
    /**
     * Passed as withPush to saveConnection by the permission callbacks; it also decides whether
     * the sticky tariff bar returns with the list.
     */
    var tariffsVisible = false
    /**
     * The navigation manager most recently handed over by the provider.
     */
    var navigationInfo: NavigationSession? = null

    /**
     * Whatever the grant result, its callback saves the connection with the tariff flags.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    // If this screen is aware of the reference of an existing abo (which was fetched before),
    // we reuse that reference
    var aboId: String? = null
    /**
     * Exports the selected connection to the calendar only when every requested permission was
     * granted.
     */
    var calendarPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Scoped to the activity under scopeName. An abo is placed here before PushSubscribeScreen is
     * pushed with the same scopeName.
     */
    lateinit var subscriptionViewModel: PushEditViewModel
    var notificationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    lateinit var screenViewModel: DetailsScreenViewModel
    /**
     * View model of the map last opened, whether the child map, a pushed section map or the
     * navigation map; mapLifecycle clears its content when that map is destroyed.
     */
    var mapViewModel: MapViewModel? = null
    /**
     * The scope name from the arguments, or FragmentUtils' default for this fragment.
     */
    var scopeName: String? = null

    // endregion

    val mapLifecycle: LifecycleObserver = object : LifecycleEventObserver {
        // Attached to each map screen this screen opens. It adds the current connection when the
        // map is created and removes it, with its highlight and flyout, when the map is destroyed.
        // Because showMap, startNavigation and the section taps each rebind mapViewModel, the
        // cleanup acts on whichever map view model is current at that moment.
        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            // The observer detaches itself after destroy, since the same object is added to every
            // new map screen's lifecycle.
            if (event == Lifecycle.Event.ON_DESTROY) {
                val viewModel = mapViewModel
                if (viewModel != null) {
                    viewModel.removeFromMap(currentConnection)
                    val model = mapViewModel!!
                    model.highlightJob?.cancel(null)
                    model.setHighlight(null)
                    mapViewModel!!.showFlyout(null)
                }
                owner.lifecycle.removeObserver(this)
            } else if (event == Lifecycle.Event.ON_CREATE) {
                // On create the connection is enriched and shown again, because the map's view
                // model may have started without it.
                val connection = currentConnection
                if (mapViewModel != null) {
                    if (connection != null) {
                        connection.enrichAsync(requireContext(), owner).awaitDeferred(
                            EnrichedConnectionCallback(this@ConnectionDetailsScreen, connection, owner), owner
                        )
                    }
                    // Removing before adding keeps a single copy on the map even when showMap
                    // already added the same connection; for example, reopening the map for one
                    // connection leaves one drawing, not two.
                    mapViewModel!!.removeFromMap(currentConnection)
                    currentConnection = connection
                    if (connection != null) {
                        mapViewModel!!.addToMapAsync(connection).awaitDeferred(
                            MapConnectionCallback(this@ConnectionDetailsScreen, connection), owner
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the arguments, obtains the view models, adapters and navigation binding, adds the menu
     * actions and registers the permission launchers. All of this has to happen here, before the
     * view exists, because onCreateView binds to these fields and registerForActivityResult must
     * be called before the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_title_conn_details)
        hasOptionsMenu = true
        val args = requireArguments()
        // Without a scope name in the arguments, FragmentUtils supplies the default for this
        // fragment.
        scopeName = args.getString("ScopedViewModels.scopeName", FragmentUtils.getDefaultScopeName(this))
        mapActionAsBack = args.getBoolean(ARG_MAP_ACTION_AS_BACK)
        // A value set on the instance before onCreate takes precedence over the argument.
        if (forOfflineConnection == null) {
            forOfflineConnection = args.getBoolean(ARG_FOR_OFFLINE)
        }
        aboId = args.getString(ARG_ABO_ID)
        // Obtained from the activity under scopeName so that the subscription screen pushed later
        // can be given the same scope.
        subscriptionViewModel = FragmentUtils.scopedViewModels(requireActivity(), this, scopeName)[PushEditViewModel::class.java]
        screenViewModel = FragmentUtils.viewModels(this)[DetailsScreenViewModel::class.java]
        tariffViewModel = FragmentUtils.viewModels(this)[ConnectionDetailsViewModel::class.java]
        // When a subscription completes elsewhere, the buttons are refreshed so the push button
        // shows the new state.
        FragmentResultManager.registerListener(
            "connDetailSubscriptionComplete", this,
            { _, _ -> refreshUi() }
        )
        detailsViewModel = ConnectionState.forScreen(requireActivity(), this)
        pushViewModel = FragmentUtils.viewModels(this)[ConnectionDetailsViewModel::class.java]
        // Parsed only when the argument is present; otherwise requestParams stays null until the
        // first selection fills it.
        if (args.getString(ARG_REQUEST_PARAMS) != null) {
            requestParams = args.getRequestParams(ARG_REQUEST_PARAMS) as ConnectionRequestParams
        }
        isRtl = AppUtils.isRtl(requireContext())
        // The message mappings for the header and the footer come from the registry under their
        // own keys.
        val registry = MessageMappingRegistry.getInstance(context)
        headerAdapter = MessageListAdapter(context, registry.get("ConnectionDetailsHeader"), null)
        footerAdapter = MessageListAdapter(context, registry.get("ConnectionDetailsFooter"), null)
        quickReceiver = UiUpdateReceiver()
        // Bound while started: each start hands over the manager, whose events update the navigate button.
        NavigationManagerProvider.bindNavigationManager(this, NavigationProviderCallback { manager ->
            val listener = NavigationStateListener()
            listener.session = manager
            navigationListener = listener
            navigationInfo = manager
            manager.addListener(listener)
            // Lets QuickactionConfig show the navigate button from now on.
            quickActionState?.navigationAvailable = true
            quickActions?.setNavigateListener(NavigateClickListener(manager))
            // Calling the listener with NAVIGATION_STARTED computes the navigate button state at
            // once instead of waiting for the manager's first event.
            listener.onStateChanged(NavigationEventType.NAVIGATION_STARTED)
            quickActions?.updateButtons(quickActionState)
        })
        // The refresh menu entry is added only when the button refresh setting is on and
        // isRefreshEnabled allows refreshing at creation time.
        if (AppSettings.instance.isButtonRefreshEnabled && isRefreshEnabled()) {
            addMenuAction(RefreshMenuAction(10, { refreshConnection() }))
        }
        // With DETAILS_EXPORT_COMMAND the export sits in the menu, and QuickactionConfig then
        // hides the quick-action export, so export appears in only one place.
        if (AppSettings.instance.getBoolean("DETAILS_EXPORT_COMMAND", false)) {
            addSimpleMenuAction(
                R.string.haf_details_export,
                de.talnolor.android.R.drawable.haf_action_share,
                5,
                { openSharingDialog() }
            )
        }
        // Taps are ignored while a fade is running; otherwise the map opens with animation.
        showMapAction =
            addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 5, { if (!mapTransitioning) showMap(true) })
        showListAction = addSimpleMenuAction(
            de.talnolor.android.R.drawable.haf_action_connection,
            R.string.haf_show_list,
            de.talnolor.android.R.drawable.haf_action_connection,
            5,
            {
                // The list comes back over the map: the map is removed and the details fade in.
                if (!mapTransitioning && mapShown) {
                    // Cleared again 300 ms after the fade-in ends by ListAnimationListener, or on
                    // pause.
                    mapTransitioning = true
                    mapScreen?.let { childFragmentManager.beginTransaction().remove(it).commit() }
                    mapContainer?.visibility = View.VISIBLE
                    val fadeIn = AnimationUtils.loadAnimation(context, de.talnolor.android.R.anim.haf_fade_in)
                    fadeIn.setAnimationListener(ListAnimationListener())
                    mapContainer?.startAnimation(fadeIn)
                    // The sticky tariff bar that showMap hid comes back only when tariffs are
                    // marked visible.
                    if (tariffsVisible) {
                        ViewUtils.setVisible(stickyTariffContainer, true)
                    }
                }
            }
        )
        // Sets the initial pair of visible actions from mapShown.
        updateMenuVisibility()
        // Saving follows the permission request whatever the user answered.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), { saveConnection(tariffsLoaded, tariffsVisible) }
        )
        // Nothing is exported if any permission is denied or no connection is selected any more.
        calendarPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), { result ->
                val connection = selectedConnection
                if (connection != null && result.values.all { it }) {
                    CalendarExportAction(connection).export(requireContext())
                }
            }
        )
        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), NotificationPermissionCallback(
                this
            )
        )
    }

    /**
     * Inflates the layout, wires listeners and binds every LiveData to views owned by the view
     * lifecycle. The selection observer at the end shows each selected connection and triggers
     * refreshes, tariffs and parked stop groups.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        quickActionState = QuickactionConfig()
        rootView = inflater.inflate(
            de.talnolor.android.R.layout.haf_screen_connection_details,
            container,
            false
        ) as ViewGroup
        mapContainer = rootView!!.findViewById(R.id.view_connection_detail_container)
        // Null when the layout's container is not a SwipeRefreshLayout, which switches the refresh
        // gesture off.
        swipeRefreshLayout = mapContainer as? SwipeRefreshLayout
        headView = rootView!!.findViewById(R.id.connection_detail_head)
        // Kept invisible until the first selection decides between the head and the pager.
        headView!!.visibility = View.INVISIBLE
        headView!!.setWalkInfoVisible(false)
        connectionList = rootView!!.findViewById(R.id.list_connection)
        upperMessageList = rootView!!.findViewById(R.id.rt_upper_message_list)
        lowerMessageList = rootView!!.findViewById(R.id.rt_lower_message_list)
        quickActions = rootView!!.findViewById(R.id.connection_detail_navigation_quickactions)
        tariffProgress = rootView!!.findViewById(R.id.progress_load_tariffs)
        legendList = rootView!!.findViewById(R.id.connection_detail_legend_list)
        sotHint = SearchOnTripHint(rootView!!.findViewById(R.id.sot_hint_layout))
        offlineText = rootView!!.findViewById(R.id.text_offline)
        // The layout may lack the button, so the listener is set through a null-safe call.
        showAlternativesButton = rootView!!.findViewById<View>(R.id.button_show_alternatives).apply {
            this?.setOnClickListener(ShowAlternativesClickListener())
        }
        headPager = rootView!!.findViewById<ViewPager>(R.id.connection_detail_head_pager).apply {
            this.addOnPageChangeListener(HeadPageChangeListener())
        }
        headPagerIndicator = rootView!!.findViewById(R.id.connection_detail_head_pager_indicator)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setOnRefreshListener(RefreshListener())
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout!!)
        }
        quickActionState = QuickactionConfig()
        connectionList!!.setOnItemClickListener(ConnectionItemClickListener())
        if (upperMessageList != null) {
            upperMessageList!!.setAdapter(headerAdapter)
            upperMessageList!!.setOnItemClickListener(ExpandedMessageDialogListener(context))
        }
        if (lowerMessageList != null) {
            lowerMessageList!!.setAdapter(footerAdapter)
            lowerMessageList!!.setOnItemClickListener(ExpandedMessageDialogListener(context))
        }
        if (quickActions != null) {
            quickActions!!.updateButtons(quickActionState)
            quickActions!!.setPushListener(PushClickListener())
            quickActions!!.setExportListener(ExportClickListener())
            quickActions!!.setCalendarListener(CalendarClickListener())
            quickActions!!.setMapListener(MapClickListener())
            quickActions!!.setSaveListener(SaveClickListener())
            quickActions!!.setExtContentTariffsListener(TariffBarClickListener())
        }
        // When the view is recreated while the map was shown, the map comes back at once without a
        // fade.
        if (mapShown) {
            showMap(false)
        }

        // add text note if configured
        val noteTextView = rootView!!.findViewById<TextView>(R.id.text_note)
        if (noteTextView != null) {
            val text: Spanned = StringUtils.getNoteText(requireContext())
            noteTextView.text = text
            // Link movement is set only when the note has URL spans, so a plain note does not take
            // touch handling.
            if (text.containsUrlSpan()) {
                noteTextView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // add RT indicator legend
        val legendTextView = rootView!!.findViewById<TextView>(R.id.text_legend)
        // The legend text is shown only with the REAL_ICON delay format.
        if (MainConfig.instance.getDelayedTimeFormat() == MainConfig.DelayedTimeFormat.REAL_ICON) {
            ViewUtils.setTextAndVisibility(legendTextView, StringUtils.getRealTimeNoteText(requireContext()))
        }
        stickyTariffContainer = rootView!!.findViewById(R.id.button_external_content_sticky_container)
        val stickyButton = rootView!!.findViewById<Button>(R.id.button_external_content_sticky)
        val extContentButton = rootView!!.findViewById<Button>(R.id.button_external_content)
        val tariffListButton = rootView!!.findViewById<Button>(R.id.button_show_tariff_list)
        val tariffOverviewList = rootView!!.findViewById<RecyclerView>(R.id.list_overview_tariff)
        val tariffGroupList = rootView!!.findViewById<RecyclerView>(R.id.list_tariff_infobox_groups)
        val lifecycleOwner = viewLifecycleOwner
        // Below version 1.5 the list button always opens the tariff overview; from 1.5 its action
        // follows tariffListAction, falling back to the overview when no content is given.
        if (AppUtils.getHciVersionCode() < 1.5) {
            tariffListButton.setOnClickListener(TariffOverviewClickListener())
        } else {
            tariffViewModel.tariffListAction.observe(lifecycleOwner) { content ->
                // a tariff with fares and no main content opens its list, as the button's visibility promises
                tariffListButton.setOnClickListener(if (content != null) ConnectionDetailClickListener(this, content, 1) else TariffOverviewClickListener())
            }
        }
        // Each new external content replaces the button's listener, so a tap opens the latest
        // content.
        tariffViewModel.externalContent.observe(lifecycleOwner) { content ->
            extContentButton.setOnClickListener(ConnectionDetailClickListener(this, content, 1))
        }
        tariffViewModel.stickyContent.observe(lifecycleOwner) { content ->
            stickyButton.setOnClickListener(ConnectionDetailClickListener(this, content, 1))
        }
        // Visibility and texts follow the tariff view model, so these views update without further
        // code here.
        stickyTariffContainer.bindVisibleOrGone(lifecycleOwner, tariffViewModel.stickyVisible)
        extContentButton.bindVisibleOrGone(lifecycleOwner, tariffViewModel.externalContentVisible)
        tariffListButton.bindVisibleOrGone(lifecycleOwner, tariffViewModel.tariffListVisible)
        tariffOverviewList.bindVisibleOrGone(lifecycleOwner, tariffViewModel.tariffOverviewVisible)
        tariffGroupList.bindVisibleOrGone(lifecycleOwner, tariffViewModel.infoboxGroupsVisible)
        stickyButton.bindText(lifecycleOwner, tariffViewModel.stickyText)
        extContentButton.bindText(lifecycleOwner, tariffViewModel.externalContentText)
        tariffListButton.bindText(lifecycleOwner, tariffViewModel.tariffListText)
        // Each new header rebuilds the overview adapter.
        tariffViewModel.tariffHeader.observe(lifecycleOwner) { header ->
            tariffOverviewList.adapter = TariffTextAdapter.forHeader(header)
        }
        // The simple layout draws the overview list on a transparent background.
        if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            tariffOverviewList.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.haf_transparent))
        }
        tariffViewModel.infoboxGroups.observe(lifecycleOwner) { groups ->
            // the info boxes of the tariff's groups, with the tariff's own messages over and under them
            tariffGroupList.adapter = TariffOverviewAdapter(requireContext(), TariffInfoSelection()).apply {
                // Without a connection or tariff the messages are empty, so only the groups are
                // shown.
                buildItems(groups.orEmpty(), selectedConnection?.tariff?.messages.orEmpty())
            }
        }
        // Shows each new selection: list, messages, banners, head, buttons and tariffs, and opens
        // a stop group that was parked for a refresh.
        detailsViewModel.selection.observe(viewLifecycleOwner) { state ->
            // A null selection leaves the screen as it is.
            if (state != null) {
                val con = state.connection
                val request = state.searchResult
                // The hint gets the search result and the selection's params for each new
                // selection.
                sotHint?.binding = request
                sotHint?.controller = state.requestParams
                // requestParams is set only once, from the selection if it has them, otherwise from the
                // connection's origin and destination.
                if (requestParams == null) {
                    requestParams = state.requestParams
                        ?: ConnectionRequestParams(con.getDepartureStop().location, con.getArrivalStop().location, null)
                }
                // Banners are placed along the new connection's route.
                updateTrmBanners(con)
                // The adapter is replaced only when the connection object changes; reselecting the
                // same object keeps the adapter and its timer. The old timer is stopped first so
                // that two updaters never tick together.
                val adapter = realtimeUpdater
                if (adapter == null || adapter.connection !== con) {
                    adapter?.perlUpdater?.unsetTimer()
                    val newAdapter = ConnectionDetailsListAdapter(requireActivity(), FragmentUtils.getNavigator(this), con)
                    newAdapter.clickListener = ConnectionAdapterCallback()
                    // The timer starts only when the screen is resumed; otherwise onResume starts
                    // it.
                    if (newAdapter.recoloringEnabled && isResumed) {
                        newAdapter.perlUpdater.setTimer()
                    }
                    realtimeUpdater = newAdapter
                    connectionList!!.setAdapter(newAdapter)
                }
                // Both message lists are updated and notified for every selection, even when the
                // adapter is kept.
                headerAdapter.update(con)
                headerAdapter.notifyDataSetChanged()
                footerAdapter.update(con)
                footerAdapter.notifyDataSetChanged()
                // An offline connection that is stored keeps its stored time and is refreshed when the
                // device is online.
                if (forOfflineConnection == true) {
                    if (History.isStored(con)) {
                        savedTime = History.getConnectionRequestTimestamp(con)
                    }
                    if (AppUtils.isDeviceOnline(requireContext())) {
                        // The refreshed connection arrives through connectionData, which sets
                        // forOfflineConnection to false before selecting it, so this branch does
                        // not trigger a second refresh.
                        refreshConnection()
                    }
                }
                // With DETAILS_SWIPE_HEADER the head pages through the connections of the search result;
                // otherwise the head shows the one connection.
                val swipeHeader = AppSettings.instance.getBoolean("DETAILS_SWIPE_HEADER", false)
                if (request != null && swipeHeader && headPager != null) {
                    var pages = headAdapter
                    // A new pager adapter is built only when the search result object changes,
                    // which keeps the current pages while the user swipes within one result.
                    if (pages == null || pages.result !== request) {
                        pages = ConnectionHeadAdapter(requireContext(), request, requestParams, isRtl)
                        headAdapter = pages
                        headPager!!.adapter = pages
                    }
                    // The position is negative when the connection is not in the result, and the
                    // pager then stays where it is.
                    val position = pages.getPosition(con)
                    // The jump is not smooth, and HeadPageChangeListener only selects after it has
                    // seen scrolling, so this jump does not start another selection.
                    if (position >= 0 && headPager!!.currentItem != position) {
                        headPager!!.setCurrentItem(position, false)
                    }
                    headPager!!.visibility = View.VISIBLE
                    headPagerIndicator?.visibility = View.VISIBLE
                    headPagerIndicator?.setViewPager(headPager)
                    // The pager replaces the single head, which is removed from the layout.
                    headView?.visibility = View.GONE
                } else {
                    headPager?.visibility = View.GONE
                    ViewUtils.setVisible(headPagerIndicator, false)
                    // The single head shows the connection with the selection's request params
                    // under the ConnectionDetailsHeaderInfo key.
                    headView?.setConnection(requestParams, con, -1, false, true, null, "ConnectionDetailsHeaderInfo", null)
                    headView?.visibility = View.VISIBLE
                }
                // Buttons, offline note and refresh gesture follow the new selection.
                refreshUi()
                // the tariff as the connection brought it (the other version's observer asked the server again
                // with TARIFF_REFRESH_MODE CON_DETAILS, through a coroutine frame that stays out)
                updateTariffs(false)
                // A stop group parked for the refresh opens now, matched by the journey that ends at
                // the same station and time.
                val pending = pendingStopGroup
                if (pending != null) {
                    // A refreshed connection brings new section objects, so the group is matched
                    // by the station number and departure time of its last stop rather than by
                    // identity.
                    val stop = pending.getLastStop()
                    var section: ExtendedJourney? = null
                    for (i in 0 until con.getSectionCount()) {
                        val js = con.getSection(i)
                        if (js is ExtendedJourney && js.getLastStop().location.stationNumber == stop.location.stationNumber
                            && js.getLastStop().departureTime == stop.departureTime) {
                            section = js
                            break
                        }
                    }
                    // With no match the section stays null and openStopGroup does nothing. If the
                    // matched group still lacks stops, pendingStopGroup is still set, so no second
                    // refresh starts.
                    openStopGroup(con, section)
                }
            }
        }
        // The screen's permission callback saves the connection with the tariff flags.
        setPermissionCallback({ saveConnection(tariffsLoaded, tariffsVisible) })
        // The refresh spinner follows the loading state.
        pushViewModel.loadingData.observe(viewLifecycleOwner) { loading -> swipeRefreshLayout?.isRefreshing = loading }
        // While data is updating the tariffs show their progress, and when it ends they are
        // rebuilt from the current connection.
        pushViewModel.updatingData.observe(viewLifecycleOwner) { loading -> updateTariffs(loading) }
        // Each event is consumed once, so a re-delivered event after a configuration change does
        // nothing.
        pushViewModel.connectionData.observe(viewLifecycleOwner) { event -> val con = event?.consume("") ?: return@observe
            // A refreshed connection is shown as now loaded and online; a stored one is stored again
            // with the new time.
            savedTime = CalendarDate()
            forOfflineConnection = false
            // Selecting the result re-runs the selection observer, which now sees an online
            // connection.
            detailsViewModel.select(con, requestParams)
            // A connection that was already stored is stored again with the new time.
            if (History.isStored(con)) {
                History.add(StoredConnection(con), savedTime)
            }
        }
        // Errors are consumed once and shown as a toast in readable form.
        pushViewModel.errorData.observe(viewLifecycleOwner) { event -> val error = event?.consume("") ?: return@observe
            UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(requireContext(), error))
        }
        return rootView
    }

    // region lifecycle
    override fun onDestroy() {
        // The launchers registered in onCreate are unregistered, and the map fragment reference is
        // dropped.
        super.onDestroy()
        mapScreen = null
        if (calendarPermissionLauncher != null) {
            calendarPermissionLauncher!!.unregister()
        }
        if (permissionLauncher != null) {
            permissionLauncher!!.unregister()
        }
        if (notificationPermissionLauncher != null) {
            notificationPermissionLauncher!!.unregister()
        }
    }

    override fun onDestroyView() {
        // Detaches every listener set in onCreateView so the old views hold no callbacks into this
        // screen.
        super.onDestroyView()
        if (quickActions != null) {
            quickActions!!.setPushListener(null)
            quickActions!!.setExportListener(null)
            quickActions!!.setCalendarListener(null)
            quickActions!!.setMapListener(null)
            quickActions!!.setNavigateListener(null)
            quickActions!!.setSaveListener(null)
            quickActions!!.setExtContentTariffsListener(null)
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setOnRefreshListener(null)
        }
        if (connectionList != null) {
            connectionList!!.setOnItemClickListener(null)
        }
        if (lowerMessageList != null) {
            lowerMessageList!!.setOnItemClickListener(null)
        }
        if (upperMessageList != null) {
            upperMessageList!!.setOnItemClickListener(null)
        }
        // Unregistering here as well as in onPause covers a view destroyed while the receiver is
        // registered.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(quickReceiver)
        headPager!!.clearOnPageChangeListeners()
        if (headPagerIndicator != null) {
            headPagerIndicator!!.setViewPager(null)
        }
        // Dropping the adapter makes the next view's first selection build a new one for the new
        // list.
        realtimeUpdater = null
    }

    override fun onPause() {
        // The timer stops before the screen pauses and starts again in onResume.
        if (realtimeUpdater != null) {
            realtimeUpdater!!.perlUpdater.unsetTimer()
        }
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(quickReceiver)
        // A fade interrupted by pausing would otherwise leave the map and list actions blocked.
        mapTransitioning = false
    }

    override fun onResume() {
        // Tracks the screen, redraws banners and buttons, restarts the timer when recoloring is on
        // and listens for UI update broadcasts until onPause.
        super.onResume()
        Webbug.trackScreen(requireActivity(), "tripplanner-details")
        ReviewFeedbackManager.getInstance(requireContext()).logTriggerEvent(3)
        updateTrmBanners(selectedConnection)
        refreshUi()
        if (realtimeUpdater != null && realtimeUpdater!!.recoloringEnabled) realtimeUpdater!!.perlUpdater.setTimer()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            quickReceiver,
            IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI")
        )
    }

    override fun onStart() {
        super.onStart()
        // The map action is enabled again whenever the screen starts.
        showMapAction.setEnabled(true)
    }

    override fun onStop() {
        // The navigation listener is removed here; the provider binding sets a new one on the next
        // start.
        super.onStop()
        val listener = navigationListener
        if (listener != null) {
            listener.session!!.removeListener(listener)
        }
        navigationListener = null
    }
    // endregion

    // region methods

    override fun getToolbarConfig(): TrmLocationRequest? {
        // Asks for toolbar banners with the value 3.
        return TrmLocationRequest(3)
    }

    override fun supportsNavigationBanner(): Boolean {
        // While the map is shown, whether the banner is supported is decided by the map screen.
        if (mapShown) {
            val screen: ScreenHolder? = mapScreen
            if (screen != null) {
                return screen.supportsNavigationBanner()
            }
        }
        return super.supportsNavigationBanner()
    }

    fun openMapScreen() {
        // With mapActionAsBack the map is the previous screen, so going back is enough; otherwise
        // a navigation map is pushed with the details action working as back.
        if (mapActionAsBack) {
            FragmentUtils.getNavigator(this).goBack()
        } else {
            val navigator: ScreenNavigator = FragmentUtils.getNavigator(this)
            val mapFragment = NavigationMapFragment()
            // The map arguments use the default configuration and button mask 30; the navigation
            // scope keeps its view models apart from other maps.
            val bundle = MapScreen.createArguments(configurationKey = "default", viewModelNamespacePrefix = null, buttonMask = 30)
            bundle.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
            bundle.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true)
            bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
            mapFragment.arguments = bundle
            navigator.push(mapFragment, 7)
        }
    }

    /**
     * Stores the selected connection in the history.
     */
    fun saveConnection(withCalendar: Boolean, withPush: Boolean) {
        // Stores the selected connection, marks the save button and shows a snackbar. Calendar
        // export and a reminder follow only when asked for and the connection has not expired; for
        // example, an arrival at 10:00 with the default 120 minutes counts as expired after 12:00.
        // Nothing happens without a selection.
        val connection: Connection = selectedConnection ?: return
        val isExpired = isExpired(connection)
        History.add(StoredConnection(connection), savedTime)
        quickActions!!.setSaveButtonState(true)
        val snackbar = SnackbarUtils.createSnackbar(mapContainer, R.string.haf_toast_connection_stored, Snackbar.LENGTH_SHORT)
        snackbar.show()

        if (withCalendar && !isExpired) {
            // The export runs on a background thread.
            ConcurrencyUtils.runOnBackgroundThread { CalendarExportAction(connection).export(requireContext()) }
        }
        if (withPush && !isExpired) {
            // The reminder is of the connection type and is tracked before it is scheduled.
            val aboType = Reminder.ReminderType.CONNECTION_REMINDER
            TrackingUtils.trackReminderEvent(1, aboType)
            val settings = ReminderManager.getInstance(context)
            val data = Reminder.create(
                context, connection, requestParams, aboType
            )
            val userContext = requireContext()
            MutableLiveData(ArrayList<Any>())
            // (the push channels' list was read here and dropped; the reminder does not use it)
            val userId: String? = PushRegistrationHandler.getInstance().getUserId(userContext)
            // A non-empty push user id marks the reminder as having a publication subscription.
            val hasPublicationSubscription = userId != null && !userId.isEmpty()
            settings.schedule(data, false, hasPublicationSubscription)
        }
    }

    fun openSharingDialog() {
        // Shares the selected connection with its arrival location and its date set to the arrival
        // time; nothing happens without a selection.
        val connection = selectedConnection
        if (connection != null) {
            val context = requireContext()
            val location: Location = connection.getArrivalStop().location
            val time: CalendarDate = connection.getDate().withTime(connection.getArrivalStop().arrivalTime)
            val dialog: Dialog? = ConnectionShareDialog(context, connection, location, time).dialog
            dialog?.show()
        }
    }

    /**
     * Opens the journey details of a stop group. A group without all its stops is parked only on a
     * stored connection when none is parked yet, and it opens after refreshConnection brings the
     * full data; on any other connection such a tap does nothing, and a second tap while one is
     * parked starts no second refresh.
     */
    fun openStopGroup(
        connection: Connection, group: ExtendedJourney?
    ) {
        if (group == null) {
            return
        }
        if (!group.isAllStopsAvailable) {
            if (connection is StoredConnection && pendingStopGroup == null) {
                pendingStopGroup = group
                refreshConnection()
            }
            return
        }
        // The parked group is cleared once a complete group opens.
        pendingStopGroup = null
        val journeyDetailsScreen = JourneyDetailsScreen.newInstance(
            group, group.getDepartureStop()
        )
        FragmentUtils.getNavigator(this).push(journeyDetailsScreen, 7)
    }

    /**
     * Opens the connection on the child map. It creates or reuses the map screen, binds its view
     * model and lifecycle observer, adds the enriched connection, replaces the map into the
     * container and fades the details and sticky tariff bar out, or hides them at once without
     * animation.
     */
    fun showMap(animated: Boolean) {
        if (mapScreen == null) {
            mapScreen = createMapScreen(null, getTitle())
        }
        // Adding the same observer again is ignored by the lifecycle registry, so repeated calls
        // with the reused map screen attach it only once.
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen!!)
        mapScreen!!.lifecycle.addObserver(mapLifecycle)
        val connection = selectedConnection
        val lifecycleOwner = viewLifecycleOwner
        if (mapViewModel != null) {
            if (connection != null) {
                connection.enrichAsync(requireContext(), lifecycleOwner).awaitDeferred(
                    EnrichedConnectionCallback(
                        this, connection, lifecycleOwner
                    ), lifecycleOwner
                )
            }
            // As in mapLifecycle, removing first keeps a single copy of the connection on the map.
            mapViewModel!!.removeFromMap(currentConnection)
            currentConnection = connection
            if (connection != null) {
                mapViewModel!!.addToMapAsync(connection).awaitDeferred(MapConnectionCallback(
                    this,
                    connection
                ), lifecycleOwner)
            }
        }
        mapScreen!!.disableTrm()
        mapScreen!!.bindToScope(this)
        // With animation the fragment fades in and the old content fades out.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        if (animated) {
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out)
        }
        transaction.replace(R.id.fragment_connection_detail, mapScreen!!).commit()
        val container = mapContainer
        if (container != null) {
            // With animation mapShown turns true only when the fade ends; without animation the
            // container is hidden at once and mapShown is left as it is, because the call without
            // animation comes from onCreateView when mapShown is already true.
            if (animated) {
                val fadeOut = AnimationUtils.loadAnimation(context, de.talnolor.android.R.anim.haf_fade_out)
                fadeOut.setAnimationListener(MapContainerAnimationListener(mapContainer!!))
                mapContainer!!.startAnimation(fadeOut)
            } else {
                container.visibility = View.GONE
            }
            // The sticky tariff bar is hidden with the details, faded out in step when animated.
            if (ViewUtils.isVisible(stickyTariffContainer)) {
                if (animated) {
                    val fadeOut = AnimationUtils.loadAnimation(context, de.talnolor.android.R.anim.haf_fade_out)
                    fadeOut.setAnimationListener(VisibilityAnimationListener(false))
                    stickyTariffContainer!!.startAnimation(fadeOut)
                } else {
                    ViewUtils.setVisible(stickyTariffContainer, false)
                }
            }
        }
        // The activity's navigation banner follows the map screen's support for it.
        ScreenUtils.setNavigationBannerSupported(requireActivity(), mapScreen!!.supportsNavigationBanner())
        // Only an animated opening blocks the actions until its fade ends; an immediate one has
        // nothing to wait for.
        mapTransitioning = animated
        Webbug.trackScreen(requireActivity(), "map", Webbug.Param("type", "tripdetails"))
    }

    fun refreshUi() {
        // Posts to the UI thread, so it may be called from broadcasts, background tasks and dialog
        // results.
        AppUtils.runOnUiThread {
            // Brings the quick actions, the offline note and the refresh gesture in line with the
            // selected connection; nothing while the view is gone.
            if (view != null) {
                val connection = selectedConnection
                // Any refresh spinner stops, and the gesture stays enabled only while
                // isRefreshEnabled allows it.
                swipeRefreshLayout?.isRefreshing = false
                swipeRefreshLayout?.isEnabled = isRefreshEnabled()
                ViewUtils.setVisible(offlineText, forOfflineConnection == true)
                if (quickActions != null) {
                    // The save button shows whether the connection is stored, the push button
                    // whether pushTarget finds an abo.
                    quickActions!!.setSaveButtonState(connection != null && History.isStored(connection))
                    quickActions!!.setPushButtonState(connection != null && pushTarget != null)
                    quickActions!!.setNavigateButtonState(navigateEnabled)
                    quickActions!!.updateButtons(quickActionState)
                }
            }
        }
    }

    fun updateTrmBanners(connection: Connection?) {
        // Places the top and bottom banners along the connection's route; nothing happens without
        // a connection or while the fragment is not added.
        if (connection == null || !isAdded) return
        getToolbarConfig()
        val trmLocations = ArrayList<GeoPoint?>()
        val sections = connection.sections().iterator()
        while (sections.hasNext()) {
            val section: ConnectionSection = sections.next()
            val through = section.getRouteSegments()
            // For each section the departure point, any route points and the arrival point are
            // collected; two sections without route segments give four points, with the change
            // point appearing twice.
            trmLocations.add(section.getDepartureStop().location.geoPoint)
            if (through != null) {
                trmLocations.addAll(through.getPoints())
            }
            trmLocations.add(section.getArrivalStop().location.geoPoint)
        }
        val activity: Activity = requireActivity()
        val service: TrmService = AppLifecycle.instance
        service.addBanner(
            activity, activity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_top),
            TrmBannerPosition.valueOf("CONNECTION_DETAILS_TOP"), trmLocations
        )
        service.addBanner(
            activity, activity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_bottom),
            TrmBannerPosition.valueOf("CONNECTION_DETAILS_BOTTOM"), trmLocations
        )
        // Both banner containers are made visible after the banners are added.
        activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top).visibility = View.VISIBLE
        activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom).visibility = View.VISIBLE
    }

    fun updateMenuVisibility() {
        // Without the map the show-map action appears only when DETAILS_MAP_COMMAND is set; with
        // the map only the show-list action appears.
        if (!mapShown) {
            showMapAction.setVisible(
                AppSettings.instance.getBoolean("DETAILS_MAP_COMMAND", false))
            showListAction.setVisible(false)
        } else {
            showListAction.setVisible(true)
            showMapAction.setVisible(false)
        }
    }

    fun updateTariffs(loading: Boolean) {
        // While loading, tariffData gets an empty pair and the progress shows. Otherwise, with a
        // connection, the header text and the list built by TariffFactory are posted and the
        // progress hides. Without a connection and not loading the data stays as it is. The
        // buttons are redrawn in every case, since the tariffs button reads the header.
        val c = selectedConnection
        if (loading) {
            tariffViewModel.tariffData.postValue(ValuePair(null, null))
            ViewUtils.setVisible(tariffProgress, true)
        } else if (c != null) {
            val priceText = TariffFactory.createTariffHeader(
                requireContext(), c.tariff, true, c
            )
            val header = TariffFactory.createTariffList(requireContext(), c.tariff, c)
            tariffViewModel.tariffData.postValue(ValuePair(priceText, header))
            ViewUtils.setVisible(tariffProgress, false)
        }
        quickActions!!.updateButtons(quickActionState)
    }

    fun refreshConnection() {
        // The request reports loading through loadingLiveData, and its result comes back through
        // connectionData; nothing happens without a selection.
        val connection = selectedConnection
        if (connection != null) {
            pushViewModel.request(pushViewModel.loadingLiveData) { RefreshConnectionContinuation(connection).invokeSuspend(this) }
        }
    }

    val isHybridConnection: Boolean
        get() {
            val journey = selectedJourney
            return AppSettings.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID &&
                    journey != null && journey.isOffline()
        }

    /**
     * Specifies if the user should be able to refresh connection details. Refreshing is not possible
     * for offline searches and hybrid offline results.
     */
    fun isRefreshEnabled(): Boolean {
        val settings = AppSettings.instance
        // Refreshing needs REFRESH_DETAIL_SCREEN_ENABLED, a search method other than offline and a
        // result that is not hybrid-offline.
        val b = settings.getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false)
        return b && settings.getSearchMethod() != MainConfig.SearchMethod.OFFLINE && !isHybridConnection
    }

    // endregion

    // region callbacks

    fun openTariffContent(tariff: TariffContent?) {
        // The content is given the selected connection and request params before it opens; null
        // content is ignored.
        if (tariff != null) {
            tariff.connection = selectedConnection
            tariff.requestParams = requestParams
            TariffContentOpener.show(requireActivity(), tariff, FragmentUtils.getNavigator(this), "tariffcontent-pressed")
        }
    }

    fun startNavigation(connection: Connection, nav: NavigationSession) {
        // The navigation manager gets the connection and params first, then the navigate button is
        // marked.
        nav.setNavigationData(connection, requestParams)
        quickActions!!.setNavigateButtonState(true)
        if (mapActionAsBack) {
            FragmentUtils.getNavigator(this).goBack()
        } else {
            val moveToNav = NavigationMapFragment()
            val bundle = MapScreen.createArguments(configurationKey = "default", viewModelNamespacePrefix = null, buttonMask = 30)
            bundle.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
            bundle.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true)
            bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
            moveToNav.arguments = bundle
            // The navigation map's view model becomes the current one and gets mapLifecycle, so
            // the connection is drawn on create and removed on destroy.
            mapViewModel = MapViewModel.forScreen(requireActivity(), moveToNav)
            currentConnection = connection
            moveToNav.lifecycle.addObserver(mapLifecycle)
            FragmentUtils.getNavigator(this).push(moveToNav, 7)
        }
        Webbug.trackEvent("navigation-started")
    }

    fun subscribeToConnection(connection: Connection, journey: SearchRequest?) {
        // Without a search result the connection id is null.
        val connectionId = journey?.getConnectionId(connection)
        val pushAbo: IntervalPushAbo? = PushAboFactory.createIntervalAbo(requireContext(), connection, requestParams, connectionId)
        // Missing data to build the abo shows a message and stops.
        if (pushAbo == null) {
            PushUtils.showMissingDataMessage(context, false)
            return
        }
        // The new abo is placed in the scoped view model before the edit screen opens with the
        // same scope.
        subscriptionViewModel.showAbo(pushAbo, true)
        val fragment = PushSubscribeScreen.newInstance(scopeName!!, null)
        val navigator = FragmentUtils.getNavigator(this)
        navigator.push(fragment, 7)
    }

    fun setReminder(text: String?) {
        // With a null text a new connection abo is built and edited as new; with a text the stored
        // abo under that id is loaded instead. A disabled subscription or an expired or missing
        // connection stops with a message first.
        if (subscriptionDisabled) {
            AlertDialog.Builder(requireContext()).setTitle(R.string.haf_pushdialog_set_connection_alert)
                .setMessage(R.string.haf_connection_subscription_disabled)
                .setPositiveButton(R.string.haf_ok, null).show()
            return
        }
        val connection = selectedConnection
        if (connection == null || isExpired(connection)) {
            UiUtils.showToast(context, R.string.haf_navigation_reminder_expiration_message)
            return
        }
        var pushAbo: ConnectionPushAbo? = null
        if (text == null) {
            pushAbo = PushAboFactory.createConnectionAbo(context, connection, requestParams)
            if (pushAbo == null) {
                PushUtils.showMissingDataMessage(context, false)
                return
            }
        }
        // The view model is filled on a background thread and the edit screen is pushed on the UI
        // thread afterwards.
        ConcurrencyUtils.runOnBackgroundThread {
            // A new abo is edited as new; with a text, the abo stored under that id is loaded.
            if (pushAbo != null) {
                subscriptionViewModel.showAbo(pushAbo, true)
            } else {
                subscriptionViewModel.loadAbo(text!!)
            }
            AppUtils.runOnUiThread {
                FragmentUtils.getNavigator(this).push(PushSubscribeScreen.newInstance(scopeName!!, null), 7)
            }
        }
    }

    fun sendPushSubscription(connection: Connection) {
        // Subscribes the connection directly with a progress dialog; cancelling the dialog cancels
        // the running task.
        val task = PushSubscribeDialog(context, this)
        val progressDialog = ProgressDialog(context)
        progressDialog.setOnCancelListener { task.task?.cancel() }
        val subscription = PushAboFactory.createConnectionAbo(context, connection, requestParams)
        if (subscription == null) {
            PushUtils.showMissingDataMessage(context, false)
            return
        }
        // Start shows the progress, refresh dismisses it, redraws the buttons and tracks the push
        // event, and a subtitle message dismisses it and shows the message as a toast; each UI
        // step runs on the UI thread.
        task.subscribe(subscription, object : ScreenCallbacks {
            override fun onStart() {
                AppUtils.runOnUiThread { progressDialog.show() }
            }

            override fun onRefresh() {
                AppUtils.runOnUiThread {
                    progressDialog.dismiss()
                    refreshUi()
                }
                TrackingUtils.trackPushEvent(1, subscription)
            }

            override fun setSubtitle(message: CharSequence?) {
                AppUtils.runOnUiThread {
                    progressDialog.dismiss()
                    UiUtils.showToast(context, message)
                }
            }
        }
        )
    }

    // endregion

    // region listeners

    inner class UiUpdateReceiver : BroadcastReceiver() {
        /**
         * Each UI update broadcast redraws the buttons and the offline state.
         */
        override fun onReceive(context: Context, intent: Intent) {
            refreshUi()
        }
    }

    inner class QuickactionConfig : QuickactionView.ButtonVisibility() {
        /**
         * Asked by the quick-action view on each updateButtons, so every answer reflects the
         * current selection and settings.
         */
        val settings: AppSettings = AppSettings.instance
        var navigationAvailable = false

        override fun getTariffsText(): String? {
            // The tariff button's text is the text of the current header's content, null when
            // there is none.
            val value = tariffViewModel.tariffHeader.value
            val content: TariffContent? = value?.tariffContent
            return content?.text
        }

        override fun getCalendarVisible(): Boolean {
            return settings.getBoolean("DETAILS_SAVE_CALENDAR", false)
        }

        override fun getExportVisible(): Boolean {
            // Hidden while export sits in the menu. Otherwise visible when any channel is on:
            // e-mail, SMS only where SMS is available, calendar or location. With the defaults
            // e-mail alone makes it visible.
            return !settings.getBoolean("DETAILS_EXPORT_COMMAND", false) && (settings.getBoolean("EXPORT_DIALOG_EMAIL", true)
                    || settings.getBoolean("EXPORT_DIALOG_SMS", true)
                    && AppUtils.isSMSAvailable(requireContext())
                    || settings.getBoolean("EXPORT_DIALOG_CALENDAR", true)
                    || settings.getBoolean("EXPORT_DIALOG_LOCATION", false))
        }

        override fun getTariffsVisible(): Boolean {
            // Visible only while the header carries content to open.
            val value = tariffViewModel.tariffHeader.value
            return value?.tariffContent != null
        }

        override fun getMapVisible(): Boolean {
            // Visible when maps are used and the map is not offered in the menu.
            return settings.getBoolean("USE_MAPS", true) && !settings.getBoolean("DETAILS_MAP_COMMAND", false)
        }

        override fun getNavigateVisible(): Boolean {
            // Needs navigation mode 2 and a bound navigation manager.
            return settings.getNavigationMode() == 2 && navigationAvailable
        }

        override fun getPushVisible(): Boolean {
            // Needs a connection and either push flag 1 or 2, or details reminders with the new
            // push activation. With PUSH_HIDE_FOR_IV_CONNECTIONS a walk-only, bike-only or
            // car-only connection hides it.
            val connection = selectedConnection
            if (connection != null && (settings.isPushFlagEnabled(1) || settings.isPushFlagEnabled(2)
                        || settings.isDetailsRemindersEnabled() && settings.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))
            ) {
                if (!(AppSettings.instance.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false)
                            && isIndividualTransportOnly(connection))
                ) {
                    return true
                }
            }
            return false
        }

        override fun getSaveVisible(): Boolean {
            // Needs a reconstruction key and stored connections enabled.
            val connection = selectedConnection
            return connection != null && connection.reconstructionKey != null
                    && settings.getBoolean("ENABLE_STORED_CONNECTIONS", false)
        }
    }

    /**
     * Opens the connection overview with alternatives to the selected connection
     */
    inner class ShowAlternativesClickListener : View.OnClickListener {
        /**
         * The params are copied through serialization so the screen's own params stay unchanged,
         * then marked as a search for alternatives that starts from the connection's
         * reconstruction key; nothing opens without a connection or params.
         */
        override fun onClick(view: View) {
            val connection = selectedConnection
            if (connection != null) {
                val params = requestParams
                if (params != null) {
                    val copy = RequestParams.parse(params.serialize(0)) as ConnectionRequestParams
                    copy.searchAlternatives = true
                    copy.reconstructionContext = connection.reconstructionKey
                    showOverview(copy)
                }
            }
        }
    }

    /**
     * Selects the connection of the page the user scrolled to
     */
    inner class HeadPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Set by any scroll with a non-zero pixel offset; the first callback with a zero offset
         * after that selects the settled page, so plain offset-zero callbacks select nothing.
         */
        var scrolling = false

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val value = detailsViewModel.selection.value
            if (value != null) {
                val result = value.searchResult
                if (result != null) {
                    if (positionOffsetPixels != 0) {
                        scrolling = true
                        return
                    }
                    if (!scrolling) {
                        return
                    }
                    scrolling = false
                    // In right-to-left layouts pages run backwards; with five connections, page 0
                    // shows connection 4.
                    val mirrored = result.size() - 1 - position
                    val connection = result.getConnection(if (isRtl) mirrored else position)
                    // Selecting only on a change avoids re-running the selection observer for the
                    // same connection.
                    if (connection !== value.connection) {
                        detailsViewModel.select(connection, value.requestParams)
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {}
    }

    inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // A pull on the list refreshes the selected connection.
            refreshConnection()
        }
    }

    /**
     * Opens a stop group, the map of a section or the station table of a stop
     */
    inner class ConnectionItemClickListener : CustomListView.OnItemClickListener {
        /**
         * Dispatches a tap by the tag of the tapped row: a stop group opens its journey, a section
         * opens a map zoomed to it, and a stop opens its station table. Nothing happens before an
         * adapter exists.
         */
        override fun onItemClick(position: Int, view: View?, listView: CustomListView?) {
            if (realtimeUpdater == null) {
                return
            }
            var time: CalendarDate? = null
            val tag: Any? = view?.tag
            if (tag is ExtendedJourney) {
                val adapter: ConnectionDetailsListAdapter? = realtimeUpdater
                if (adapter != null) {
                    openStopGroup(adapter.connection, tag)
                }
            } else if (tag is ConnectionSection) {
                if (realtimeUpdater != null) {
                    // A new map screen is pushed for the section, and its view model is bound
                    // first so the connection and the zoom can be applied to it.
                    val screen = MapScreen.newInstance("default")
                    mapViewModel = MapViewModel.forScreen(requireActivity(), screen)
                    val connection = realtimeUpdater!!.connection
                    val lifecycleOwner = viewLifecycleOwner
                    if (mapViewModel != null) {
                        if (connection != null) {
                            connection.enrichAsync(requireContext(), lifecycleOwner).awaitDeferred(
                                EnrichedConnectionCallback(this@ConnectionDetailsScreen, connection, lifecycleOwner),
                                lifecycleOwner
                            )
                        }
                        mapViewModel!!.removeFromMap(currentConnection)
                        currentConnection = connection
                        if (connection != null) {
                            mapViewModel!!.addToMapAsync(connection).awaitDeferred(
                                MapConnectionCallback(this@ConnectionDetailsScreen, connection), lifecycleOwner
                            )
                        }
                    }
                    // The zoom covers the route points when the section has any, otherwise the
                    // departure and arrival points.
                    if (tag.getRouteSegments() != null && !tag.getRouteSegments().getPoints().isEmpty()) {
                        val points = tag.getRouteSegments().getPoints().toTypedArray()
                        // mapViewModel was bound above to the map screen that is pushed below.
                        mapViewModel!!.applyZoomBuilder(ZoomPositionBuilder().setBoundsValue(*points))
                    } else {
                        mapViewModel!!.applyZoomBuilder(
                            ZoomPositionBuilder().setBoundsValue(
                                tag.getDepartureStop().location.requireGeoPoint(),
                                tag.getArrivalStop().location.requireGeoPoint()
                            )
                        )
                    }
                    FragmentUtils.getNavigator(this@ConnectionDetailsScreen).push(screen, 7)
                }
            } else if (tag is Stop) {
                val adapter: ConnectionDetailsListAdapter? = realtimeUpdater
                if (adapter != null) {
                    val connection = adapter.connection
                    var location: Location = tag.location
                    // With MAIN_MAST_SUPPORT the stop's main mast location replaces the stop
                    // location when it has one.
                    if (AppSettings.instance.getBoolean("MAIN_MAST_SUPPORT", false) && location.mainMast != null) {
                        location = location.mainMast!!
                    }
                    val request = StationTableArguments(null, StationTableTab.INFO)
                    // The board time is the arrival time when there is one, else the departure
                    // time. Without either it is now, unless REQUEST_NOW_SETS_NOW_MODE is on,
                    // which leaves it null; a first stop with no arrival uses its departure time.
                    if (tag.arrivalTime > -1) {
                        time = connection.getDate().withTime(tag.arrivalTime)
                    } else if (tag.departureTime <= -1) {
                        if (!AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                            time = CalendarDate()
                        }
                    } else {
                        time = connection.getDate().withTime(tag.departureTime)
                    }
                    // The query's last argument is true exactly when the stop has no arrival time.
                    val screen: StationTableFragment = FragmentUtils.createStationTableFragment(request, StationBoardQuery(location, time, tag.arrivalTime <= -1), false, null)
                    FragmentUtils.getNavigator(this@ConnectionDetailsScreen).push(screen, 7)
                }
            }
        }
    }

    inner class PushClickListener : View.OnClickListener {
        /**
         * With DETAILS_NEW_PUSH_ACTIVATION the reminder flow starts; otherwise the selection is
         * read asynchronously and the subscription flow decides on it.
         */
        override fun onClick(view: View) {
            Webbug.trackEvent("push-pressed")
            if (AppSettings.instance.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false)) {
                // setReminder is called on the UI thread after a hop through a background thread.
                ConcurrencyUtils.runOnBackgroundThread { AppUtils.runOnUiThread { setReminder(null) } }
            } else {
                // The connection and its search result are read together, so the subscription uses
                // one consistent selection.
                async({ Pair(selectedConnection, selectedJourney) }) { selection ->
                    val connection = selection?.first ?: return@async
                    // A disabled subscription only shows an alert; a pending subscription asks to
                    // confirm first; otherwise the edit screen of a new subscription opens.
                    if (subscriptionDisabled) {
                        AlertDialog.Builder(requireContext()).setTitle(R.string.haf_pushdialog_set_connection_alert)
                            .setMessage(R.string.haf_connection_subscription_disabled)
                            .setPositiveButton(R.string.haf_ok, null).show()
                    } else if (pendingSubscriptionId != null) {
                        AlertDialog.Builder(requireContext()).setTitle(R.string.haf_pushdialog_set_connection_alert)
                            .setPositiveButton(R.string.haf_ok) { _, _ -> subscribeToConnection(connection, selection.second) }
                            .setNegativeButton(R.string.haf_cancel, null).show()
                    } else {
                        subscribeToConnection(connection, selection.second)
                    }
                }
            }
        }
    }

    inner class ExportClickListener : View.OnClickListener {
        /**
         * Tracks the tap and opens the sharing dialog for the selected connection.
         */
        override fun onClick(view: View) {
            Webbug.trackEvent("share-pressed")
            openSharingDialog()
        }
    }

    /**
     * Exports the selected connection to the calendar
     */
    inner class CalendarClickListener : View.OnClickListener {
        /**
         * Exports the selected connection to the calendar directly; nothing happens without a
         * selection.
         */
        override fun onClick(view: View) {
            val connection = selectedConnection ?: return
            Webbug.trackEvent("calendar-pressed")
            CalendarExportAction(connection).export(requireContext())
        }
    }

    inner class MapClickListener : View.OnClickListener {
        /**
         * The map opens with animation only when it is not already shown.
         */
        override fun onClick(view: View) {
            Webbug.trackEvent("map-pressed")
            if (!mapShown) {
                showMap(true)
            }
        }
    }

    /**
     * Stores or deletes the connection when pressing the save button
     */
    inner class SaveClickListener : View.OnClickListener {
        val screen: ConnectionDetailsScreen get() = this@ConnectionDetailsScreen
        /**
         * A stored connection is deleted with an undo that stores it again under savedTime. An
         * expired one is refused with a toast. Any other is stored either directly or, with
         * STORED_CONNECTIONS_SHOW_DIALOG, after a dialog asking for calendar and reminder.
         */
        override fun onClick(view: View) {
            val connection = selectedConnection ?: return
            if (History.isStored(connection)) {
                Webbug.trackEvent("mytrips-deleted")
                History.delete(connection, true)
                quickActions!!.setSaveButtonState(false)
                val snackbar = SnackbarUtils.createSnackbar(mapContainer, R.string.haf_toast_connection_erased, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.haf_undo) {
                    History.add(StoredConnection(connection), savedTime)
                    quickActions!!.setSaveButtonState(true)
                }
                snackbar.show()
            } else if (isExpired(connection)) {
                Webbug.trackEvent("mytrips-saved")
                UiUtils.showToast(context, R.string.haf_toast_connection_not_stored_expired)
            } else {
                Webbug.trackEvent("mytrips-saved")
                if (AppSettings.instance.getBoolean("STORED_CONNECTIONS_SHOW_DIALOG", false)) {
                    ConcurrencyUtils.runOnBackgroundThread {
                        // Asks whether the stored connection also goes into the calendar and gets its reminder.
                        // (StoreConnectionRunnable 21) Not for a connection that has a reminder already, nor for a
                        // single walk.
                        var reminderAvailable = false
                        if (AppSettings.instance.isDetailsRemindersEnabled()) {
                            val store = ConnectionReminderStore.getInstance(context)
                            // The reminder store is scanned under its own lock for an entry with
                            // the same checksum.
                            val alreadyStored = synchronized(store) { store.entries.any { it.checksum == connection.checksum } }
                            val walk = (connection.getSection(0) as? IvGisObject)?.type == TalnolorDataTypes.IVGisType.WALK
                            // A connection with a single walking section gets no reminder option;
                            // for example, a one-section walk with reminders enabled offers only
                            // the calendar.
                            reminderAvailable = !alreadyStored && (connection.sectionCount != 1 || !walk)
                        }
                        AppUtils.runOnUiThread {
                            val choices = mutableListOf(getString(R.string.haf_store_option_calendar))
                            if (reminderAvailable) choices.add(getString(R.string.haf_store_option_reminder))
                            // Item 0 is the calendar; item 1 exists only when a reminder is
                            // offered, so its answer counts only then.
                            val checked = BooleanArray(choices.size)
                            AlertDialog.Builder(requireContext()).setTitle(R.string.haf_store_options_title)
                                .setMultiChoiceItems(choices.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                                .setPositiveButton(R.string.haf_ok) { _, _ -> saveConnection(checked[0], reminderAvailable && checked[1]) }
                                .setNegativeButton(R.string.haf_cancel, null).show()
                        }
                    }
                } else if (!History.isStored(connection)) {
                    // Stores without asking and marks the button.
                    History.add(StoredConnection(connection), savedTime)
                    quickActions!!.setSaveButtonState(true)
                    SnackbarUtils.createSnackbar(mapContainer, R.string.haf_toast_connection_stored, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    inner class TariffBarClickListener : View.OnClickListener {
        /**
         * Opens the header's tariff content with the connection and params attached; nothing
         * happens without content.
         */
        override fun onClick(view: View) {
            val value = tariffViewModel.tariffHeader.value
            val content: TariffContent? = value?.tariffContent
            if (content != null) {
                content.connection = selectedConnection
                content.requestParams = requestParams
                val activity: FragmentActivity = requireActivity()
                TariffContentOpener.show(
                    activity, content, FragmentUtils.getNavigator(this@ConnectionDetailsScreen),
                    "tariffcontent-bar-pressed"
                )
            }
        }
    }

    /**
     * A leg's partial search opens the overview for a search from the leg's first to its last stop, later than its
     * departure or earlier than its arrival by the chosen minutes, that the server fits into the connection
     */
    inner class ConnectionAdapterCallback : ConnectionDetailsListAdapter.DetailsCallback {
        /**
         * Nothing opens without request params. For an earlier search the time is the leg's
         * arrival minus the offset, searched as arrival; otherwise it is the departure plus the
         * offset, searched as departure. A 10:15 departure with an offset of 10 becomes a 10:25
         * departure search.
         */
        override fun onPartialSearch(connection: Connection, sectionIndex: Int, offsetMinutes: Int, earlier: Boolean) {
            val params = requestParams ?: return
            val section = connection.getSection(sectionIndex)
            // a copy through serialization, as for the alternatives, so the screen's own requestParams stay as they are
            val copy = RequestParams.parse(params.serialize(0)) as ConnectionRequestParams
            copy.startLocation = section.departureStop.location
            copy.targetLocation = section.arrivalStop.location
            // Vias are cleared because the search only spans the leg.
            copy.vias.fill(null)
            val time = if (earlier) connection.date.withTime(section.arrivalStop.arrivalTime)
                else connection.date.withTime(section.departureStop.departureTime)
            time.addMinutes(if (earlier) -offsetMinutes else offsetMinutes)
            copy.requestTime = time
            copy.isDeparture = !earlier
            copy.partialSearch = true
            copy.reconstructionContext = connection.reconstructionKey
            showOverview(copy)
        }
    }

    /** Opens the connection overview of [params] (searched from the connection's reconstruction) over this screen. */
    private fun showOverview(params: ConnectionRequestParams) {
        // The overview fragment is built from these params and pushed over this screen.
        val bundle = ConnectionOverviewFragment.ConnectionOverviewArgs.createArguments(params, false, false, null, true, false)
        val screen = ConnectionOverviewFragment()
        screen.arguments = bundle
        FragmentUtils.getNavigator(this).push(screen, 7)
    }

    /** A tap on an info box of the tariff overview: its content opens for this trip, or its tariff list. */
    inner class TariffInfoSelection : TariffOverviewAdapter.Listener {
        /**
         * Opens content through the screen's openTariffContent, which adds the connection and
         * params.
         */
        override fun openTariffContent(content: TariffContent?) = this@ConnectionDetailsScreen.openTariffContent(content)

        override fun getNavigation(): ScreenNavigator = FragmentUtils.getNavigator(this@ConnectionDetailsScreen)
    }

    /**
     * Starts the TariffListScreen when pressing the tariff details button
     */
    inner class TariffOverviewClickListener : View.OnClickListener {
        /**
         * Opens the tariff list for the selected connection with the serialized params, or a null
         * string when there are none; nothing happens without a selection.
         */
        override fun onClick(view: View) {
            val connection = selectedConnection ?: return
            Webbug.trackEvent("tariff-overview-pressed")
            val builder = TariffListArguments()
            builder.setConnection(connection)
            val params = requestParams
            builder.arguments.putString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS", params?.serialize(0))
            val screen = TariffListScreen()
            screen.arguments = builder.arguments
            FragmentUtils.getNavigator(this@ConnectionDetailsScreen).push(screen, 7)
        }
    }

    /**
     * Updates the navigate button when the navigation state changes
     */
    inner class NavigationStateListener : NavigationListener {
        /**
         * The session handed over with the listener, used by canNavigate when an event arrives.
         */
        var session: NavigationSession? = null

        override fun onStateChanged(type: NavigationEventType): Boolean {
            // Events with ordinal 0 or 3 recompute the navigate state. Ordinal 18 also posts a
            // refreshUi and then recomputes. Every other event is ignored. Each event returns
            // true.
            val ordinal = type.ordinal
            if (ordinal != 0 && ordinal != 3) {
                if (ordinal != 18) {
                    return true
                }
                ConcurrencyUtils.runOnBackgroundThread { AppUtils.runOnUiThread { refreshUi() } }
            }
            val enabled = canNavigate(selectedConnection, session)
            quickActions!!.setNavigateButtonState(enabled)
            navigateEnabled = enabled
            return true
        }

        override fun onProgressUpdated(current: Int, total: Int) {}
    }

    /**
     * Hides the details after fading out and marks the map as shown
     */
    inner class MapContainerAnimationListener(val container: ViewGroup) : Animation.AnimationListener {
        /**
         * At the end of the fade the details are hidden, the map counts as shown and the menu
         * swaps; the next transition is allowed only 300 ms later.
         */
        override fun onAnimationEnd(animation: Animation) {
            container.visibility = View.GONE
            mapShown = true
            updateMenuVisibility()
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    mapTransitioning = false
                    handler.removeCallbacks(this)
                }
            }, 300L)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    inner class VisibilityAnimationListener(val visible: Boolean) : Animation.AnimationListener {
        /**
         * Applies the visibility only after the fade, so the bar does not vanish before its
         * animation ends.
         */
        override fun onAnimationEnd(animation: Animation) {
            ViewUtils.setVisible(stickyTariffContainer, visible)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    /**
     * Marks the map as hidden after the animation
     */
    inner class ListAnimationListener : Animation.AnimationListener {
        /**
         * At the end of the fade the map counts as hidden and the menu swaps; the next transition
         * is allowed after 300 ms.
         */
        override fun onAnimationEnd(animation: Animation) {
            mapShown = false
            updateMenuVisibility()
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    mapTransitioning = false
                    handler.removeCallbacks(this)
                }
            }, 300L)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    class MenuEntry(val title: String, val action: Runnable) {
        /**
         * The title is the text form, so a plain list adapter shows the title.
         */
        override fun toString(): String {
            return title
        }
    }

    /**
     * Opens the navigation map or starts the navigation when pressing the navigate button
     */
    inner class NavigateClickListener(session: ActiveNavigationSession) : View.OnClickListener {
        /**
         * The session handed in by the provider when it bound the navigation manager.
         */
        val session: NavigationSession = session

        override fun onClick(view: View) {
            Webbug.trackEvent("navigate-pressed")
            val nav = session
            val connection = selectedConnection
            // Blocked connections do nothing. An active one that can be navigated opens the
            // navigation map. With another navigation running the user is asked before starting.
            // Otherwise the connection is made active on a background thread and navigation starts
            // on the UI thread.
            if (connection != null && !NavigationChecks.isConnectionBlocked(connection)) {
                if (canNavigate(connection, nav)) {
                    openMapScreen()
                } else if (nav.navigating) {
                    NavigationChecks.requestStart(
                        context, true, NavigationStartCallback(connection, nav, this@ConnectionDetailsScreen)
                    )
                } else {
                    ConcurrencyUtils.runOnBackgroundThread {
                        // The connection becomes the active one, which the navigation service follows.
                        History.getActiveConnectionRepository().put(connection)
                        AppUtils.runOnUiThread { startNavigation(connection, nav) }
                    }
                }
            }
        }
    }
    // endregion

    companion object {
        /**
         * Argument keys read in onCreate.
         */
        const val ARG_REQUEST_PARAMS = "de.talnolor.arguments.details.requestParams"
        const val ARG_FOR_OFFLINE = "de.talnolor.arguments.details.forOfflineconnection"
        const val ARG_MAP_ACTION_AS_BACK = "de.talnolor.arguments.details.mapActionAsBack"
        const val ARG_ABO_ID = "de.talnolor.arguments.details.aboId"

        @JvmStatic
        fun isExpired(connection: Connection): Boolean {
            // Expired means the arrival plus CONNECTION_EXPIRATION_TIME minutes (default 120) lies
            // before now; an arrival at 14:30 with the default expires after 16:30.
            val connectionDate: CalendarDate = connection.getDate().withTime(connection.getArrivalStop().arrivalTime)
            connectionDate.addMinutes(MainConfig.instance.getInt("CONNECTION_EXPIRATION_TIME", 120))
            val date = DateTimeUtils.newDateTime()
            return connectionDate.compareTo(date, false) < 0
        }

        /**
         * Navigation can only be started for saved connections which are also active.
         */
        @JvmStatic
        fun canNavigate(connection: Connection?, nav: NavigationSession?): Boolean {
            // Needs navigation mode 2, the connection in the active repository and a session that
            // is navigating; the checks run in that order and stop at the first false.
            return AppSettings.instance.getNavigationMode() == 2 &&
                    History.getActiveConnectionRepository().getItem(connection) != null && nav!!.navigating
        }

        @JvmStatic
        fun isIndividualTransportOnly(connection: Connection): Boolean {
            // True for walk-only, bike-only and car-only connections.
            return connection.getGisType() == TalnolorDataTypes.ConnectionGisType.WALKONLY ||
                    connection.getGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY ||
                    connection.getGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY
        }

        /**
         * Shows the subscription state message with the given icon and text.
         */
        @JvmStatic
        fun showSubscriptionMessage(iconId: Int, containerView: ViewGroup, messageText: String?) {
            // The stub is inflated the first time; on later calls it is gone and the inflated view
            // is found by its own id, so the message is shown again without inflating twice.
            val subscriptionMessageView: View?
            if (containerView.findViewById<View>(R.id.stub_subscription_state_message) != null) {
                subscriptionMessageView = (containerView.findViewById<View>(R.id.stub_subscription_state_message) as ViewStub).inflate()
            } else {
                subscriptionMessageView = containerView.findViewById(R.id.subscription_state_message)
            }
            if (subscriptionMessageView != null) {
                (subscriptionMessageView.findViewById<View>(R.id.attribute_icon) as ImageView).setImageResource(iconId)
                (subscriptionMessageView.findViewById<View>(R.id.attribute_text) as TextView).text = messageText
                subscriptionMessageView.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun createMapScreen(section: ConnectionSection?, title: String): MapScreen {
            // With DETAILS_MAP_SWIPE_ENABLED and no section a navigation map is used, with its
            // start/stop button hidden and the details action not acting as back; otherwise a
            // plain map with the default configuration is used. Either way it gets the given
            // title.
            var screen = MapScreen.newInstance("default")
            if (AppSettings.instance.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false) && section == null) {
                screen = NavigationMapFragment()
                val bundle = MapScreen.createArguments(configurationKey = "default", viewModelNamespacePrefix = null, buttonMask = 30)
                bundle.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", true)
                bundle.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false)
                bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
                screen.arguments = bundle
            }
            screen.setTitle(title)
            return screen
        }
    }
}

/*
 * Hosts the trip planner's connection request screen as a fragment. onCreate reads the arguments
 * and configuration flags, builds the view model and presenter and adds the menu actions.
 * onCreateView then inflates a layout chosen from the configuration and the screen height,
 * connects the header view to the view model and presenter, and adds the optional take-me-there
 * bar, history tabs, inline review and drop-down handle. The presenter and view model are lateinit
 * fields set in onCreate, so onCreateView and setConfiguration's deferred work rely on onCreate
 * having run first. The drop-down's expanded state lives in a companion field, so every instance
 * of this screen shares it.
 */
package de.talnolor.ui.planner.screen

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteDatabase
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.history.History
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.ViewUtils
import app.talnolor.AppMainConfig
import app.talnolor.ConnectionRequestCallback
import app.talnolor.ConnectionRequestPresenter
import app.talnolor.ConnectionRequestViewModel
import app.talnolor.DispatchRunnable3
import app.talnolor.DispatchRunnable4
import app.talnolor.TalnolorDialogFragment
import app.talnolor.HistoryTabs
import app.talnolor.TripSearchScreen
import app.talnolor.MenuAction
import app.talnolor.Repositories
import app.talnolor.ConnectionRequestParams
import app.talnolor.FragmentUtils
import app.talnolor.ReviewStoreHolder
import app.talnolor.ScreenConfiguration
import app.talnolor.ScreenHolder
import app.talnolor.TabItem
import app.talnolor.TakeMeThereEditListener
import app.talnolor.TripPlannerState
import app.talnolor.TrmLocationRequest

class ConnectionRequestScreen : ScreenHolder(), TripSearchScreen {
    /**
     * Created in onCreate before the presenter, which takes it as a constructor argument; reading
     * it before onCreate throws.
     */
    lateinit var viewModel: ConnectionRequestViewModel
    lateinit var presenter: ConnectionRequestPresenter
    /**
     * Stays null unless the favorites flag is on, history tabs are not disabled by argument, the
     * screen is not a result header and the layout has the history stub.
     */
    var historyTabs: HistoryTabs? = null

    /**
     * Exists only when the my-train menu flag is on; the TripPlannerState observer in onCreateView
     * shows it only while a journey is present.
     */
    var myTrainDepartureAction: MenuAction? = null
    /**
     * Read from the arguments, but newInstance never puts this key, so it stays false for screens
     * built there; when true, the history tabs are built from an explicit tab list.
     */
    var combinedConnectionDeparture = false
    /**
     * As a result header the screen skips the expanding map, history tabs and screen tracking,
     * forces the drop-down open and hides its handle.
     */
    var usedAsHeaderInResult = false
    var compactStyle = false
    var expandingMap = false

    /**
     * Root view from onCreateView; setConfiguration checks isInitialized because it can run before
     * any view exists.
     */
    lateinit var container: ViewGroup

    /**
     * Holds whichever handle drop-down mode 2 or 1 selected, and stays null in other modes or when
     * the layout lacks that handle.
     */
    var dropDownHandle: ImageView? = null
    var dragAndDropLayout: DragAndDropLayout? = null
    var clearInputAction: MenuAction? = null
    var optionsAction: SimpleMenuAction? = null

    /**
     * Last tab sent to tracking; onStop clears it so that onResume reports the selected tab again
     * after the screen comes back.
     */
    var trackedTab: String? = null

    override fun getMenuStack() = ConnectionSearch

    /**
     * The observer removes itself first so the configuration is applied only once; a
     * DefaultLifecycleObserver added after creation still receives onCreate, because the lifecycle
     * replays past states to new observers.
     */
    override fun setConfiguration(configuration: ScreenConfiguration) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)

                val selectedOption = configuration.getSelectedOption()
                // Both null and -1 mean no field should receive focus.
                if (selectedOption != null && selectedOption != -1) {
                    presenter.locationState.currentFocus = selectedOption
                    presenter.updateViewModelState()
                }

                // Opening the drop-down needs the inflated container, so this step is skipped when
                // the configuration is applied before onCreateView.
                if (this@ConnectionRequestScreen::container.isInitialized) {
                    AppUtils.runOnUiThread { setDropDownExpanded(true, true) }
                }

                if (configuration.isStartSearch()) {
                    presenter.startRequest(configuration.isImmediate())
                }
            }
        })

    }

    /**
     * Sets up state that does not depend on views; the back action and the drag-and-drop listener
     * each use their own ConnectionRequestCallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addBackAction(ConnectionRequestCallback(this))

        val arguments = requireArguments()
        combinedConnectionDeparture = arguments.getBoolean("ConnectionRequestScreen.ARG_COMBINED_CONNECTION_DEPARTURE", false)
        usedAsHeaderInResult = arguments.getBoolean("ConnectionRequestScreen.ARG_USED_AS_HEADER_IN_RESULT", false)

        // valueOf throws if the stored string names no AutoStartMode constant; without the
        // argument, MANUAL_ONLY is used.
        val autoStartMode = MainConfig.AutoStartMode.valueOf(arguments.getString("ConnectionRequestScreen.ARG_SEARCH_TRIGGER", "MANUAL_ONLY"))
        viewModel = ConnectionRequestViewModel(requireContext())
        presenter = ConnectionRequestPresenter(viewModel, this, autoStartMode, requireActivity(), FragmentUtils.getNavigator(this))

        setTitle(R.string.haf_nav_title_planner)
        compactStyle = AppMainConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false)

        // Two variants of the clear-input action follow, and both are hidden in the overflow menu.
        hasDefaultActions = true
        if (AppMainConfig.instance.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppMainConfig.instance.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputAction = addSimpleMenuAction(R.string.haf_action_clear_input, 20,
                        DispatchRunnable3(this, 21)
                ).setShowAsActionIfRoom(false)
            } else {
                // Without the complete reset only start and target are cleared; time and options stay.
                clearInputAction = addSimpleMenuAction(R.string.haf_action_clear_input, 20, { presenter.requestHolder.modify { it.start = null; it.target = null } })
                    .setShowAsActionIfRoom(false)
            }
        }
        // The toolbar options action is only needed when the options are not already shown inside
        // the screen.
        if (!AppMainConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsAction = addSimpleMenuAction(R.string.haf_options, R.drawable.haf_action_settings, 0,
                DispatchRunnable4(this, 22))
        }

        if (AppMainConfig.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)) {
            myTrainDepartureAction =
                addSimpleMenuAction(R.string.haf_action_my_train_as_departure, 0) {
                    // Uses the journey's current stop as the departure. The stopCount check keeps
                    // the coerceIn range from being empty: with 5 stops and progress 7 the index
                    // is 4, and progress -1 becomes 0.
                    TripPlannerState.instance.liveState.value?.allStops?.let { stops ->
                        if (stops.stopCount > 0) presenter.onLocationSelected(stops.getStop(stops.progress.coerceIn(0, stops.stopCount - 1)).location, 100)
                    }
                }
                    .setShowAsActionIfRoom(false)
        }
    }

    /**
     * The layout choice is made here rather than in onCreate, because expandingMap depends on
     * usedAsHeaderInResult, which onCreate has already read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        expandingMap = !usedAsHeaderInResult && AppMainConfig.instance.getBoolean("REQUEST_EXPANDING_MAP", false)
        val layoutRes = if (expandingMap) {
            de.talnolor.android.R.layout.haf_request_screen_root_expanding_map
        } else {
            val displayMetrics = resources.displayMetrics
            // On short screens the scrolling root is used; for example, a heightPixels of 1200
            // against a threshold of 1400 picks the scrolling layout.
            if (displayMetrics.heightPixels < resources.getDimensionPixelSize(R.dimen.haf_connection_request_scrolling_height_threshold)) {
                de.talnolor.android.R.layout.haf_root_layout_scrolling
            } else {
                de.talnolor.android.R.layout.haf_root_layout_non_scrolling
            }
        }
        this.container = inflater.inflate(layoutRes, container, false) as ViewGroup
        val requestScreenContainer = this.container.findViewById<ViewGroup>(R.id.request_screen_container)

        if (compactStyle) {
            // The compact style is applied to the theme with force=true before inflating, so the
            // compact layout resolves the overridden attributes.
            requireContext().theme.applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true)
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request_compact, requestScreenContainer, true)
        } else {
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request, requestScreenContainer, true)
        }

        dragAndDropLayout = this.container.findViewById(R.id.drag_and_drop_container)
        val connectionRequestHeaderView: ConnectionRequestHeaderView = this.container.findViewById(R.id.connection_request_header)
        connectionRequestHeaderView.setViewModel(viewModel, this)
        connectionRequestHeaderView.setActions(presenter)
        viewModel.standaloneMode.value = !usedAsHeaderInResult

        // Removed again in onDestroyView, because the fragment can outlive this view.
        dragAndDropLayout?.setDragAndDropEventListener(ConnectionRequestCallback(this))

        // Because && binds tighter than ||, the bar shows when take-me-there is enabled and either
        // a standalone screen has mode 2 or a header screen has the unified-planner flag.
        val showTakeMeThere = AppMainConfig.instance.isTakeMeThereEnabled() &&
            (!usedAsHeaderInResult && AppMainConfig.instance.getTakeMeThereMode() == 2 ||
                usedAsHeaderInResult && AppMainConfig.instance.getBoolean("TAKEMETHERE_BAR_IN_UNIFIED_PLANNER", false))
        val takeMeThereList = this.container.findViewById<TakeMeThereView>(R.id.list_take_me_there)
        val takeMeThereContainer = this.container.findViewById<View>(R.id.tmt_container)
        // Some root layouts have no take-me-there list; in that case its container's visibility is
        // left as the layout set it.
        if (takeMeThereList != null) {
            ViewUtils.setVisible(takeMeThereList, showTakeMeThere)
            ViewUtils.setVisible(takeMeThereContainer, showTakeMeThere)
            if (showTakeMeThere) {
                takeMeThereList.setListener(
                    ConnectionTakeMeThereItemListener(requireContext(), FragmentUtils.getNavigator(this), this, 1),
                    TakeMeThereEditListener(requireContext()),
                    "tripplanner"
                )
            }
        }

        if (AppMainConfig.instance.getBoolean("REQUEST_WITH_FAVORITES", false)
            && !requireArguments().getBoolean("ConnectionRequestScreen.ARG_HISTORY_TABS_DISABLED", false)
            && !usedAsHeaderInResult
        ) {
            val historyViewStub: ViewStub? = this.container.findViewById(R.id.viewstub_history)
            if (historyViewStub != null) {
                val stubbedLayout: View = historyViewStub.inflate()
                val tabView: View = stubbedLayout.findViewById(R.id.tabhost_history)
                tabView.setTag(R.id.tag_expanding_map_trans_part, true)
                val tabs = HistoryTabs(this)
                historyTabs = tabs
                // The combined variant fills an explicit tab list through addHistoryTabs before
                // setup, while the other variant passes the presenter's history actions to setup.
                if (combinedConnectionDeparture) {
                    val lifecycleOwner = viewLifecycleOwner
                    val navigation = FragmentUtils.getNavigator(this)
                    tabs.presenter = presenter
                    tabs.lifecycleOwner = lifecycleOwner
                    val tabList = ArrayList<TabItem>()
                    tabs.addHistoryTabs(tabList, navigation, true)
                    tabs.setup(tabList, this.container, R.id.tabhost_history)
                } else {
                    tabs.setup(viewLifecycleOwner, this.container, requireActivity(),
                        FragmentUtils.getNavigator(this), presenter, presenter.historyActions)
                }

                // Every tab change goes through trackTab, which drops repeats of the tab already
                // reported.
                historyTabs!!.addTabChangeListener(viewLifecycleOwner) { tabTag -> trackTab(tabTag) }
            }
        }

        this.container?.let {
            val smartReviewView = it.findViewById<SmartReviewView>(R.id.view_smartreview)
            if (smartReviewView != null) {
                val smartReviewDialog = AppMainConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)

                // Inline review view is only shown when the review is not presented as a dialog
                var visibility = View.GONE
                // The inline view needs all of these: an available store, an open review database
                // and a met review condition.
                if (!smartReviewDialog) {
                    val reviewManager = smartReviewView.reviewManager
                    var showReview = false
                    if (ReviewStoreHolder.store.isStoreAvailable(reviewManager.appContext)) {
                        val database: SQLiteDatabase? = reviewManager.database
                        showReview = database != null && reviewManager.reviewCondition.isMet(database)
                    }
                    // A view the layout already marks as GONE stays hidden even when the condition
                    // is met.
                    if (showReview && smartReviewView.visibility != View.GONE) {
                        visibility = View.VISIBLE
                    }
                }
                smartReviewView.visibility = visibility
                // The display event is sent only when the review is actually visible after this
                // decision.
                if (smartReviewView.visibility == View.VISIBLE) {
                    Webbug.trackEvent("smartratings-displayed")
                }

                // Hides the inline review for the rest of this view's life once the feedback
                // question has been answered.
                smartReviewView.setStateChangedListener { state -> if (state == SmartReviewView.ASK_FOR_FEEDBACK_ANSWERED) smartReviewView.visibility = View.GONE }

            }
        }

        // Mode 3 skips all handle setup. Mode 2 uses the request handle and hides the quick-input
        // panel handle; mode 1 does the reverse and also moves the tab strip into the drop-down
        // header.
        if (AppMainConfig.instance.getConnectionRequestDropDown() != 3) {
            val requestHandle: ImageView? = this.container.findViewById(R.id.connection_request_drop_down_handle)
            val dropDownDivider = this.container.findViewById<View>(R.id.connection_request_drop_down_handle_divider)
            val quickInputPanelHandle: ImageView? = this.container.findViewById(R.id.connection_quickinputpanel_drop_down_handle)
            val quickInputPanelDivider = this.container.findViewById<View>(R.id.connection_quickinputpanel_drop_down_handle_divider)
            if (AppMainConfig.instance.getConnectionRequestDropDown() == 2) {
                if (requestHandle != null) {
                    ViewUtils.setVisible(requestHandle, true)
                    ViewUtils.setVisible(dropDownDivider, true)
                    val handle = requestHandle
                    dropDownHandle = handle
                    handle.setOnClickListener(DropDownClickListener())
                    // The touch listener turns a vertical fling into a click, so the handle
                    // toggles whether it is tapped or swiped.
                    handle.setOnTouchListener(DropDownTouchListener(dropDownHandle!!))
                }

                ViewUtils.setVisible(quickInputPanelHandle, false)
                ViewUtils.setVisible(quickInputPanelDivider, false)
            } else if (AppMainConfig.instance.getConnectionRequestDropDown() == 1) {
                ViewUtils.setVisible(requestHandle, false)
                ViewUtils.setVisible(dropDownDivider, false)

                if (quickInputPanelHandle != null) {
                    ViewUtils.setVisible(quickInputPanelHandle, true)
                    ViewUtils.setVisible(quickInputPanelDivider, true)
                    val handle = quickInputPanelHandle
                    dropDownHandle = handle
                    handle.setOnClickListener(DropDownClickListener())
                    handle.setOnTouchListener(DropDownTouchListener(dropDownHandle!!))
                }

                val tabs = this.container.findViewById<ViewGroup>(android.R.id.tabs)
                if (tabs != null) {
                    (tabs.parent as ViewGroup?)?.removeView(tabs)
                    val dropDownParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    // Anchored below the options description in the compact style and below the
                    // search button otherwise, since each layout ends the header with a different
                    // view.
                    dropDownParams.addRule(
                        RelativeLayout.BELOW,
                        if (compactStyle) R.id.options_description else R.id.button_search)

                    this.container.findViewById<RelativeLayout>(R.id.drop_down_header)?.let {
                        it.addView(tabs, dropDownParams)
                        ViewCompat.setElevation(tabs, 0f)
                    }
                }
            }
            // The initial state comes from the shared companion flag, so a user toggle carries
            // over to screens created later; header mode then forces the drop-down open.
            setDropDownExpanded(dropDownExpandedByDefault, false)
            if (usedAsHeaderInResult) {
                setDropDownExpanded(true, false)
                dropDownHandle?.let { ViewUtils.setVisible(it, false) }
            }
        }

        // Runs after the header view has the view model and actions, so the presenter's first
        // state reaches bound views.
        presenter.initView()
        // The clear action is enabled only while a start or a target is set; time and options
        // alone do not count.
        viewModel.requestParams.observe(viewLifecycleOwner) { params -> clearInputAction?.setEnabled(params.start != null || params.target != null) }

        TripPlannerState.instance.liveState.observe(viewLifecycleOwner) { journey -> myTrainDepartureAction?.setVisible(journey != null) }

        // Any change to the location history refreshes the view model, keeping the suggestions
        // current.
        History.getLocationHistory().liveItems.observe(viewLifecycleOwner) { viewModel.refresh() }

        return this.container
    }

    /**
     * Detaches the callback so the layout holds no reference to this fragment after its view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dragAndDropLayout?.setDragAndDropEventListener(null)
    }

    /**
     * Each resume restarts the request time updater and reports the selected history tab, which
     * trackTab accepts because onStop cleared the previous value.
     */
    override fun onResume() {
        super.onResume()
        if (!usedAsHeaderInResult) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main")
        }
        presenter.resetTimeUpdater.reset()
        historyTabs?.getSelectedTag()?.let { trackTab(it) }
    }

    override fun onStop() {
        super.onStop()
        trackedTab = null
    }

    /**
     * Sends at most one event per tab in a row; for example, selecting "A", "A" and then "B"
     * produces two events.
     */
    fun trackTab(tabTag: String) {
        if (tabTag == trackedTab) {
            return
        }
        trackedTab = tabTag

        Webbug.trackEvent("tripplanner-tab-displayed", Webbug.Param("type", TrackingUtils.getTrackingParamForTab(tabTag)))
    }


    override fun getToolbarConfig() = TrmLocationRequest(1)

    override fun onPermissionsResult(grantResults: Map<String, Boolean>) {
        presenter.handlePermissionsResult(grantResults)
    }

    companion object {
        /**
         * Read once from the configuration when the class loads, then changed by the click
         * listener, so the value is shared by every instance for the life of the process.
         */
        @JvmField
        var dropDownExpandedByDefault = AppMainConfig.instance.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true)

        /**
         * Stores the trigger as the enum's name so onCreate can restore it with valueOf.
         */
        @JvmStatic
        fun newInstance(
            searchTrigger: MainConfig.AutoStartMode,
            historyTabsDisabled: Boolean,
            usedAsHeaderInResult: Boolean,
        ): ConnectionRequestScreen {
            val fragment = ConnectionRequestScreen()
            val args = Bundle()
            args.putString("ConnectionRequestScreen.ARG_SEARCH_TRIGGER", searchTrigger.name)
            args.putBoolean("ConnectionRequestScreen.ARG_HISTORY_TABS_DISABLED", historyTabsDisabled)
            args.putBoolean("ConnectionRequestScreen.ARG_USED_AS_HEADER_IN_RESULT", usedAsHeaderInResult)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Works when the layout has no drop-down header or no handle; each part is updated only if
     * present. The icon shows collapse while expanded and expand while collapsed, tinted with the
     * primary color.
     */
    fun setDropDownExpanded(expanded: Boolean, animate: Boolean) {
        val dropDownHeader = container.findViewById<View>(R.id.drop_down_header)
        if (dropDownHeader != null) {
            if (expanded) {
                ViewUtils.expand(dropDownHeader, animate)
            } else {
                ViewUtils.collapse(dropDownHeader, animate)
            }
        }

        dropDownHandle?.let {
            val handleIcon = if (expanded) de.talnolor.android.R.drawable.haf_ic_collapse_inv else de.talnolor.android.R.drawable.haf_ic_expand_inv
            it.setImageResource(handleIcon)
            it.setColorFilter(ContextCompat.getColor(requireContext(), R.color.haf_primary), PorterDuff.Mode.SRC_IN)
        }
    }

    inner class DropDownClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Flips the shared flag rather than a per-screen value, so the new state also becomes
            // the starting state of later screens.
            dropDownExpandedByDefault = !dropDownExpandedByDefault
            setDropDownExpanded(dropDownExpandedByDefault, true) // animated
        }
    }

    /**
     * Returning the detector's result lets ordinary taps reach the view's own click handling,
     * while the true returned for a fling consumes the up event, so the click is not triggered
     * twice.
     */
    class DropDownTouchListener(handle: ImageView) : View.OnTouchListener {
        val view: View = handle
        val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(handle.context, FlingListener())

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }

        // A vertical fling on the handle acts like a click
        inner class FlingListener : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Either direction counts once the vertical travel exceeds 50 pixels: a move from
                // y 300 to y 230 is 70 and clicks, while 300 to 270 does nothing but is still
                // consumed.
                if (e1.y - e2.y > 50 || e2.y - e1.y > 50) {
                    view.performClick()
                }
                return true
            }
        }
    }
}

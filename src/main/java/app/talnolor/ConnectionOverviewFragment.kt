/*
 * Shows the result list of a connection search whose parameters arrive serialized in the fragment
 * arguments, optionally tied to a saved abo. Arguments are parsed lazily, and onViewCreated wires
 * the list adapter, menu actions and observers on two view models. The overview view model carries
 * the request, groups, loading state and selection, while the abo view model carries the abo, its
 * flags and pause state. The initial request is handed to the overview view model only when it
 * holds none yet, so a recreated view keeps the current search. Plain searches are then added to
 * History, and onResume sends screen and subgroup tracking events.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.history.History
import de.talnolor.data.IntervalPushAbo
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionSortDropdownLayout
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.PushUtils
import de.talnolor.utils.RecyclerViewDecorations
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.setTextAndVisibility
import de.talnolor.utils.setVisible
import java.util.Collections
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Expects arguments built by ConnectionOverviewArgs.createArguments: request_params must be
 * present and parse to ConnectionRequestParams, or reading it fails.
 */
class ConnectionOverviewFragment : BaseLocationFragment() {
    /**
     * Created on first access, which needs an attached activity, so it is first read from
     * onViewCreated or onResume.
     */
    private val overviewViewModelLazy = lazy {
        ConnectionOverviewViewModel.Factory.create(requireActivity(), this, null)
    }
    /**
     * Read on view creation and as the fallback in getLocationRequest; requireArguments throws
     * when no arguments were set, and the cast throws if the parsed params are another
     * RequestParams type.
     */
    private val initialRequestParamsLazy = lazy {
        RequestParams.parse(requireArguments().getString("request_params")) as ConnectionRequestParams
    }
    /**
     * A missing key counts as an online search.
     */
    private val offlineLazy = lazy {
        requireArguments().getBoolean("offline", false)
    }
    /**
     * Null means a plain trip search; a value switches the tracked screen name, flags the adapter,
     * loads the abo and shows the pause switch.
     */
    private val aboIdLazy = lazy {
        arguments?.getString("de.talnolor.arguments.overview.ABO_ID")
    }
    private val hideAboButtonLazy = lazy {
        arguments?.getBoolean("de.talnolor.arguments.overview.HIDE_ABO_BUTTON") ?: false
    }
    /**
     * Stored in this fragment's own viewModelStore but built with the activity's default factory.
     */
    private val aboViewModelLazy = createViewModelLazy(
        PushEditViewModel::class,
        { viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    protected val aboViewModel by aboViewModelLazy
    protected val overviewViewModel by overviewViewModelLazy

    private val aboId by aboIdLazy

    /**
     * Stays null when the search method is OFFLINE or the refresh button is disabled, so the
     * loading observer only touches an action that exists.
     */
    private var refreshAction: MenuAction? = null
    var shortcutAction: SimpleMenuAction? = null

    /**
     * When set, it takes precedence over the argument params for the location request; its journey
     * also decides the shortcut's visibility, read once when the action is added.
     */
    var overrideParams: ConnectionRequestParams? = null

    /**
     * Passes retryLoading to forSelectedGroups, then logs a refresh request event; the refresh
     * menu action and refreshEventLive both end here.
     */
    fun refresh() {
        overviewViewModel.forSelectedGroups(true, ConnectionGroupHandler::retryLoading)
        Webbug.trackEvent("tripplanner-request-triggered", Webbug.Param("type", "refresh"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_overview, container, false)
        setTitle(R.string.haf_title_conn_overview)
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // The screen name depends only on whether an abo id was passed.
        Webbug.trackScreen(
            requireActivity(), if (aboId == null) {
                "tripplanner-overview"
            } else {
                "commuteralarm-trip-overview"
            }
        )

        (if (overviewViewModel.offline) {
            // Offline searches send no subgroup events.
            null
        } else {
            // Every child of every configured group is mapped to its stored visibility, and a
            // missing preference counts as closed. For example, groups with children a and b and
            // with child c give three events, one per child id.
            OnlineAppConfiguration.getConnectionGroupConfigurations().groups
                .flatMap { it.children }
                .associate { it.id to (AppPreferences.getInstance().getSubGroupVisible(it.id) ?: false) }
        })?.let { toggleStatus ->
            for ((k, v) in toggleStatus) {
                Webbug.trackEvent("tripplanner-overview-subcluster-*", k, Webbug.Param("state", if (v == true) "opened" else "closed"))
            }
        }

        ReviewFeedbackManager.getInstance(requireContext()).logTriggerEvent(2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // The flag tells the adapter whether an abo is shown. The first callback goes back to the
        // request screen; the second sets the destroy result and closes the activity.
        val presenter = ConnectionListAdapter(context, overviewViewModel,
            viewLifecycleOwner, aboId != null,
            {
                // NewConnectionFragment is not in the tree: a new search goes back to the request.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            },
            {
                setResult(MainActivity.RESULT_DESTROY_APP)
                requireActivity().finish()
            },
        )

        menuEnabled = true

        // With OFFLINE as the search method, no refresh action is added.
        when (MainConfig.instance.searchMethod) {
            MainConfig.SearchMethod.OFFLINE -> {
                // Don't show anything regarding offline handling, when only offline searches are possible
            }
            else -> {
                val isRefreshEnabled = MainConfig.instance.isButtonRefreshEnabled
                if (isRefreshEnabled) {
                    refreshAction = addMenuAction(RefreshMenuAction(0) { refresh() })

                    // The action is disabled while anything loads; a null value counts as not
                    // loading and enables it.
                    overviewViewModel.anyLoading.observe(viewLifecycleOwner) { loading ->
                        refreshAction?.setEnabled(loading != true)
                    }
                }
            }
        }

        addShortcutAction(context)
        addPenaltyAction(presenter)

        // A missing hide_header key reads as false, so the header is shown.
        view.findViewById<View>(R.id.layout_connection_list_header)?.setVisible(!requireArguments().getBoolean("hide_header"))
        val overviewHeaderView: ConnectionOverviewHeaderView = view.findViewById(R.id.connection_overview_summary_header)

        // The title follows every params value, while the header below is only updated when the
        // params differ from the last ones.
        overviewViewModel.requestParams.observeNonNull(viewLifecycleOwner) { params -> setSubscreenTitle(view, params) }

        overviewViewModel.distinctRequestParams.observeNonNull(viewLifecycleOwner, overviewHeaderView::setData)

        // Loading the abo feeds the abo, activeFlags and pausedState observers registered below.
        aboId?.let { aboViewModel.loadAbo(it) }

        view.findViewById<OptionDescriptionView>(R.id.flag_description)?.let { descriptionView ->
            aboViewModel.activeFlags.observe(viewLifecycleOwner) { flags ->
                val availableGroups = Collections.unmodifiableList(aboViewModel.monitorFlagGroups)
                // Lists every flag group whose flags are all active, joined by commas. With groups
                // A {1,2} and B {3}, active flags {1,2} give "A" and {1,2,3} give "A, B". A group
                // with no flags always matches, and if no group matches, the view is hidden.
                val title = StringBuilder()
                for (group in availableGroups) {
                    if (flags.containsAll(group.flags)) {
                        if (title.isNotEmpty()) {
                            title.append(", ")
                        }
                        title.append(group.name)
                    }
                }

                val titleString = title.toString()
                descriptionView.isVisible = titleString.isNotEmpty()
                descriptionView.setDescriptionText(titleString)
            }
        }

        view.findViewById<TextView>(R.id.text_intervall)?.let { textIntervall ->
            aboViewModel.abo.observe(viewLifecycleOwner) { abo ->
                textIntervall.isVisible = abo != null
                if (abo != null) {
                    textIntervall.text = PushUtils.getAddInfo(requireContext(), abo)
                }
            }
        }

        view.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.let { switchPausedToday ->
            switchPausedToday.isVisible = aboId != null
            // A null pause state hides the switch, overriding the initial visibility set from
            // aboId; true checks it and false unchecks it.
            aboViewModel.pausedState.observe(viewLifecycleOwner) { hasPause ->
                switchPausedToday.isVisible = hasPause != null
                switchPausedToday.isChecked = (hasPause == true)
            }
            // The click handler reads isChecked after the switch has toggled itself, so it sends
            // the new state; the coroutine runs in lifecycleScope and ends with the fragment.
            switchPausedToday.setOnClickListener {
                lifecycleScope.launch {
                    applyPushPauseToday(switchPausedToday.isChecked)
                }
            }
        }

        // All four conditions must hold before the button follows hasConnection; otherwise its
        // visibility is left as the layout sets it. The click listener is set in every case.
        view.findViewById<Button>(R.id.button_push_interval_setup)?.let { setupAboButton ->
            if (AppMainConfig.instance.isPushFlagEnabled(2)
                && AppMainConfig.instance.getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false)
                && !hideAboButtonLazy.value && aboId == null
            ) {
                // Shown and enabled only while the selected group has a connection; null counts as
                // none.
                overviewViewModel.hasConnection.observe(viewLifecycleOwner) { hasConnection ->
                    setupAboButton.isVisible = hasConnection == true
                    setupAboButton.isEnabled = hasConnection == true
                }
            }
            setupAboButton.setOnClickListener { overviewViewModel.subscribe() }
        }

        // A message without text shows an empty snackbar.
        overviewViewModel.subscriptionMessageLive.observeEvent(viewLifecycleOwner) { message ->
            Snackbar.make(requireView(), message.getText()?.get(requireContext()) ?: "", Snackbar.LENGTH_LONG).show()
        }
        // a failed search shows its message (the server's text), as the request screen shows a failed request
        overviewViewModel.mainGroupMetrics.observe(viewLifecycleOwner) { metrics ->
            metrics?.error?.let { UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, it), Toast.LENGTH_LONG) }
        }

        val groupIds = overviewViewModel.groupIds
        // The group picker is set up only in connection group mode 2 and with at least two group
        // ids.
        if (AppMainConfig.instance.connectionGroupMode == 2 && groupIds.size > 1) {
            val groupController = ConnectionGroupController(requireContext(), overviewViewModel, viewLifecycleOwner)
            // The controller takes its groups (groupIds) from the view model.

            val columnCount = groupController.columnCount
            val withIcons = requireContext().resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_icon_over_text)
            val forceDividers = requireContext().resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_force_dividers)

            val normalDivider = requireContext().resources.getDimensionPixelSize(R.dimen.haf_divider_normal)
            // Icons over text without forced dividers give zero spacing between grid cells;
            // otherwise the normal divider size is used.
            var spacing = normalDivider
            if (withIcons && !forceDividers) {
                spacing = 0
            }

            view.findViewById<RecyclerView?>(R.id.connection_group_toggle_layout)?.let { toggleRecyclerView ->
                val ctx = toggleRecyclerView.context
                toggleRecyclerView.layoutManager = GridLayoutManager(ctx, groupController.columnCount)
                toggleRecyclerView.adapter = groupController.toggleAdapter
                toggleRecyclerView.isVisible = true

                // Passed to the spacing decoration so the grid spacing follows right-to-left
                // layouts.
                val layoutDirection = requireContext().let { AppUtils.isRtl(it) }
                toggleRecyclerView.addItemDecoration(RecyclerViewDecorations.GridSpacesItemDecoration(columnCount, spacing, normalDivider, layoutDirection))
            }

            val darkOverlay = view.findViewById<View?>(R.id.opts_blackbg)
            darkOverlay?.setOnClickListener(ViewClickListener(groupController, 25))

            view.findViewById<RecyclerView?>(R.id.connection_group_list_layout)?.let { groupListRecyclerView ->
                val ctx = groupListRecyclerView.context
                groupListRecyclerView.addItemDecoration(SpacingItemDecoration(ctx, R.drawable.haf_divider))

                groupListRecyclerView.adapter = groupController.listAdapter

                // Expanding or collapsing the toggles shows or hides the overlay and the group
                // list together.
                groupController.toggleAdapter.expandListener = ConnectionGroupController.ExpandListener { shown ->
                    darkOverlay?.isVisible = shown
                    groupListRecyclerView.isVisible = shown
                }
            }
        }

        val groupViewModel = overviewViewModel
        val selectedGroupNameView = view.findViewById<TextView>(R.id.text_selected_connection_group)
        groupViewModel.selectedGroupLive.observe(viewLifecycleOwner) { selected ->
            if (selected != null) {
                // The adapter is only reconfigured when the group id changes, so repeated
                // emissions of the same group keep the current rows.
                if (presenter.currentGroup?.id != selected.id) {
                    presenter.configureGroup(selected)
                }

                // For each child, the first row with the same group id takes the child's checked
                // state as its expansion; children without a row are skipped.
                for (c in selected.children) {
                    var groupRow: ConnectionListAdapter.GroupRow? = null
                    for (row in presenter.rows) {
                        if (row.groupId == c.id) {
                            groupRow = row
                            break
                        }
                    }
                    groupRow?.isExpanded = c.checked
                }

                if (AppMainConfig.instance.getBoolean("OVERVIEW_SHOW_SELECTED_GROUP_NAME", false)) {
                    selectedGroupNameView.setTextAndVisibility(selected.name)
                }
                // The selected group id is set as a temporary tracking parameter, marked as
                // changed, and applied through applyActivityConfig.
                TrackingSession.instance.setTempParam("haf_con_cluster", selected.id)
                TrackingSession.tempParamsChanged = true
                applyActivityConfig()
            }
        }

        // Sort controls appear only when enabled in config and more than one sort mode exists.
        if (AppMainConfig.instance.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false) && overviewViewModel.state.availableSortModes.size > 1) {
            val sortLayoutStub = view.findViewById<ViewStub>(R.id.stub_sort_options_layout)
            sortLayoutStub.isVisible = false
            // The configured mode name must match an OverviewSortLayoutMode constant; the default
            // is MENU.
            val preferredSortLayoutType = MainConfig.OverviewSortLayoutMode.valueOf(MainConfig.instance.getString("OVERVIEW_SORT_LAYOUT_MODE", "MENU")!!)
            // Buttons are used only in BUTTONS mode and when the mode count stays within the
            // maximum (3 by default); four modes with that default fall back to the dropdown.
            if (preferredSortLayoutType == MainConfig.OverviewSortLayoutMode.BUTTONS && overviewViewModel.state.availableSortModes.size <= AppMainConfig.instance.getInt("OVERVIEW_SORT_MAX_BUTTONS_COUNT", 3)) {
                (sortLayoutStub.apply { layoutResource = de.talnolor.android.R.layout.haf_connection_sort_buttons_layout }.inflate() as ConnectionSortButtonsLayout).setViewModel(overviewViewModel, viewLifecycleOwner)
            } else {
                (sortLayoutStub.apply { layoutResource = de.talnolor.android.R.layout.haf_connection_sort_dropdown_layout }.inflate() as ConnectionSortDropdownLayout).setViewModel(overviewViewModel, viewLifecycleOwner)
            }
        }

        val list: RecyclerView? = view.findViewById(R.id.list_connection)
        list?.adapter = presenter
        // Both buttons pass scroll to forSelectedGroups with false; the scroll argument picks
        // later (true) or earlier (false).
        view.findViewById<View?>(R.id.button_earlier)?.setOnClickListener { overviewViewModel.forSelectedGroups(false) { scroll(false) } }
        view.findViewById<View?>(R.id.button_later)?.setOnClickListener { overviewViewModel.forSelectedGroups(false) { scroll(true) } }
        // Earlier and Later are offered only while the selected group holds a search result to scroll (not for a failed search)
        overviewViewModel.hasConnection.observe(viewLifecycleOwner) { hasConnection ->
            view.findViewById<View?>(R.id.button_earlier)?.isVisible = hasConnection == true
            view.findViewById<View?>(R.id.button_later)?.isVisible = hasConnection == true
        }

        val loadingSpinner = view.findViewById<View?>(R.id.progress_planner_loading)
        observeLoading(loadingSpinner, overviewViewModel.anyLoading)

        overviewViewModel.refreshEventLive.observeEvent(viewLifecycleOwner) {
            refresh()
        }

        // A tapped connection (ConnectionListAdapter selects it) opens its details, with the selection handed
        // over in the details' scope; the overview's selection is cleared so that it opens them once.
        overviewViewModel.selectedConnectionLive.observe(viewLifecycleOwner) { selection ->
            if (selection != null) {
                overviewViewModel.setSelectedConnection(null, null)
                val details = de.talnolor.ui.planner.screen.ConnectionDetailsScreen()
                details.arguments = Bundle()
                // The selection is placed in the ConnectionState belonging to the details screen,
                // not in the overview's state.
                ConnectionState.forScreen(requireActivity(), details).selection.value = selection
                FragmentUtils.getNavigator(this).push(details, 7)
            }
        }

        val refreshLayout: BufferedSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // The handler receives both the layout and this fragment.
        refreshLayout.setOnRefreshListener(SwipeRefreshHandler(refreshLayout, this))
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout)

        overviewViewModel.mainGroupLoading.observe(viewLifecycleOwner) { loading ->
            refreshLayout.isEnabled = loading || AppMainConfig.instance.isPullToRefreshEnabled()
            refreshLayout.setCurrentlyLoading(loading, 100)
            // Accessibility users hear when loading starts and ends.
            list?.announceForAccessibility(getString(if (loading) R.string.haf_descr_conn_loading else R.string.haf_descr_conn_loaded))
        }

        applyActivityConfig()

        // A view model that already holds params keeps them, so the argument params only start the
        // first search.
        if (overviewViewModel.requestParams.value == null) {
            overviewViewModel.setRequestParams(initialRequestParamsLazy.value, offlineLazy.value)
        }

        // Only plain searches without journey, context or special mode go into the history
        val currentParams = overviewViewModel.requestParams.value
        // A params object with a journey, a scroll context or a nonzero request mode is not added
        // to the history.
        if (currentParams != null && currentParams.journey == null && currentParams.scrollContext == null && currentParams.requestMode == 0) {
            History.add(currentParams)
        }
    }

    /**
     * The action is added only when pinned shortcuts are supported and HOMESCREEN_SHORTCUT is set;
     * it builds the shortcut from the params current at click time and does nothing if there are
     * none.
     */
    private fun addShortcutAction(context: Context) = AppMainConfig.instance.run {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context) && getBoolean("HOMESCREEN_SHORTCUT", false)) {
            shortcutAction = addSimpleMenuAction(R.string.haf_shortcut_menu_item, 15) {
                overviewViewModel.requestParams.value?.let { params ->
                    ShortcutManagerCompat.requestPinShortcut(context, ShortcutHelper().createShortcut(context, params), null)
                }
            }.also { shortcutAction ->
                shortcutAction?.setShowAsActionIfRoom(false)
                // Hidden when override params with a journey were set before this runs.
                shortcutAction?.setVisible(overrideParams?.journey == null)
            }
        }
    }

    private fun addPenaltyAction(presenter: ConnectionListAdapter) {
        // The menu action exists only when PERL_PENALTY_EDITOR_ENABLED is set.
        if (AppMainConfig.instance.getBoolean("PERL_PENALTY_EDITOR_ENABLED", false)) {
            addSimpleMenuAction(0, de.talnolor.android.R.drawable.haf_ic_edit_push, 20) {
                // The penalty editor is not in the tree.
                // presenter.showPenaltyEditor()
            }
        }
    }

    /**
     * The abo is reloaded only after pauseForToday returns, so the interval text shows the new
     * pause state. No reload happens when no abo is loaded. The message tells of the pause, or
     * of the failure with its text.
     */
    protected suspend fun applyPushPauseToday(pause: Boolean) {
        // Both success texts are chosen before the call, from the requested state.
        val message = requireContext().getString(
            if (pause) R.string.haf_push_ov_pausetoday else R.string.haf_push_ov_resumetoday
        )
        // coroutineScope returns only after pauseAboToday finishes, so the snackbar and reload see
        // its result.
        val result = coroutineScope {
            aboViewModel.pauseAboToday(pause)
        }
        // A failure result with message text shows that text; a success, or a failure without
        // text, shows the prepared message.
        Snackbar.make(requireView(), (result as? AboPauseRequest.PushPauseResult.PushPauseFailure)?.message?.get(requireContext()) ?: message, Snackbar.LENGTH_LONG).show()
        aboViewModel.abo.value?.id?.let { aboViewModel.loadAbo(it) }
    }

    override fun getLocationRequest(): TrmLocationRequest {
        // Override params are preferred; the target location of the chosen params becomes the
        // destination of the location request.
        val requestParams = overrideParams ?: initialRequestParamsLazy.value
        return TrmLocationRequest(2, TrmLocationType.DESTINATION, requestParams.targetLocation)
    }

    object ConnectionOverviewArgs {
        /**
         * Keys match those read by this fragment; a null abo stores a null abo id, which opens the
         * screen as a plain search.
         */
        fun createArguments(
            requestParams: ConnectionRequestParams,
            offline: Boolean,
            hideHeader: Boolean,
            abo: IntervalPushAbo?,
            hideAboButton: Boolean,
            enableGroups: Boolean,
        ): Bundle = bundleOf(
            "request_params" to requestParams.serialize(0),
            "offline" to offline,
            "hide_header" to hideHeader,
            "de.talnolor.arguments.overview.ABO_ID" to abo?.id,
            "de.talnolor.arguments.overview.HIDE_ABO_BUTTON" to hideAboButton,
            "de.talnolor.planner.overview.enable_groups" to enableGroups
        )
    }

    companion object {
        internal const val DEFAULT_FLAG = 0
    }
}

/*
 * Adds a connection planner to a map screen, made up of a history flyout, a planner flyout and a
 * trip search button. The screen configuration arrives through setConfiguration and is also stored
 * as JSON in the arguments, so onCreate can decode it for a re-created screen. setupObservers
 * builds the ConnectionRequestPresenter that both flyouts share, so it has to run before the
 * presenter is used. The trip search and zoom source observers then apply the configuration,
 * switch the search trigger and reopen the planner flyout. Delayed flyout openings run on a
 * main-thread handler, which onDestroyView clears.
 */
package app.talnolor

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.menu.ActionMenuItem
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.flyout.Flyout
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Map screen with a connection planner flyout and a trip search button.
 */
class MapPlannerFragment : MapScreen(), TripSearchScreen {

    /**
     * Looked up in setupObservers and faded out while the planner flyout opens. It is revealed
     * again through RevealViewRunnable once the planner header shows or another flyout is
     * displayed.
     */
    private var tripSearchButton: View? = null

    /**
     * Created in onAttach, so it exists before setupObservers hands it to the presenter and to
     * each PlannerFlyout.
     */
    private lateinit var headerViewModel: ConnectionRequestViewModel
    /**
     * Built in setupObservers and uninitialized until then, which closeFlyoutIfOpen checks for.
     */
    lateinit var requestActions: ConnectionRequestPresenter
    /**
     * Set by setConfiguration or, for a re-created screen, decoded from the arguments in onCreate.
     * Its one-shot flags are cleared as they are applied.
     */
    lateinit var plannerConfiguration: PlannerConfiguration
    /**
     * Makes the reset to the current position happen only once: the first time trip search is off
     * and no trip search is pending.
     */
    private var requestStarted = false
    /**
     * Its callbacks are removed in onDestroyView, so a delayed planner flyout opening never runs
     * against a destroyed view.
     */
    private val plannerHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first use in setupFlyout and reused afterwards, so repeated setup calls share one
     * history flyout.
     */
    private val flyoutViewHolder = lazy {
        ConnectionHistoryFlyout(
            requireActivity(), FragmentUtils.provideTalnolorViewNavigation(this), PickDestinationListener(this), TmtClickListener(this)
        )
    }

    private val homeActionItem by lazy {
        ActionMenuItem(
            context,
            Menu.NONE,
            android.R.id.home,
            0,
            0,
            context?.getString(R.string.haf_nav_title_home)
        )
    }

    /**
     * Uses the same status bar height that onViewCreated applies as a top margin when the app bar
     * is hidden.
     */
    override val topInset: Int get() {
        return if (hidesAppBarOnShow()) {
            ViewUtils.getStatusBarTopInset(activity)
        } else {
            0
        }
    }

    override fun closeFlyoutIfOpen(): Boolean {
        // The presenter does not exist yet if this runs before setupObservers. Any running request
        // is cancelled before the base class closes the flyout.
        if (::requestActions.isInitialized) {
            requestActions.cancelRequest()
        }
        return super.closeFlyoutIfOpen()
    }

    override fun setupFlyout(configuration: MapConfiguration, flyout: Flyout) {
        // Defaults to true when the key is missing.
        if (MainConfig.instance.getBoolean("MAP_PLANNER_USE_SIMPLIFIED_FLYOUT", true)) {
            // use a simplified flyout instead of the default map flyout
            with(mapViewModel) {
                val historyFlyoutContainer = flyoutViewHolder.value
                // A flyout that is already laid out has a usable width now; otherwise the
                // measuring waits for its next layout pass.
                if (ViewCompat.isLaidOut(flyout) && !flyout.isLayoutRequested) {
                    historyFlyoutContainer.getContentView().apply {
                        // Measures at the flyout's exact width with unbounded height, so
                        // measuredHeight is the height the content wants. For example, 240 px of
                        // content plus a 16 px medium dimension gives a bottomInset of 256.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(
                                flyout.width,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        bottomInset = measuredHeight + this@MapPlannerFragment.resources.getDimension(R.dimen.haf_medium).toInt()
                    }
                } else {
                    flyout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                            // Removed at once, so the inset is computed on the first layout change
                            // only.
                            view.removeOnLayoutChangeListener(this)
                            historyFlyoutContainer.getContentView().apply {
                                measure(
                                    View.MeasureSpec.makeMeasureSpec(
                                        flyout.width,
                                        View.MeasureSpec.EXACTLY
                                    ),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                                bottomInset = measuredHeight + this@MapPlannerFragment.resources.getDimension(R.dimen.haf_medium).toInt()
                            }
                        }

                    })

                }
                // Applies the top padding to the map only if a padding has already been published.
                paddingRectLive.value?.let { padding ->
                    setMapPaddingTop(padding.top)
                }
                // The history flyout always becomes the pending flyout. It is pushed as the active
                // request only when no request exists yet, so an earlier selection is kept.
                FlyoutRequest(historyFlyoutContainer, true, null).also { flyoutRequest ->
                    pendingFlyout = flyoutRequest
                    if (flyoutRequests.value == null) {
                        // initially reset the request to original one if nothing else has been selected
                        updateValue(flyoutRequests, flyoutRequest)
                    }
                }
            }
        }
        // Runs after the custom setup, and also runs alone when the simplified flyout is disabled.
        super.setupFlyout(configuration, flyout)
    }

    override fun setupObservers(mapConfiguration: MapConfiguration) {
        super.setupObservers(mapConfiguration)
        headerViewModel.run {
            // With trip search enabled the presenter starts only on a manual trigger; otherwise
            // searches start automatically. The tripSearchLive observer switches the trigger
            // later.
            requestActions = ConnectionRequestPresenter(
                this,
                this@MapPlannerFragment,
                if (mapConfiguration.isTripSearchEnabled) {
                    MainConfig.AutoStartMode.MANUAL_ONLY
                } else {
                    MainConfig.AutoStartMode.AUTOMATIC_START
                }, requireActivity(), FragmentUtils.provideTalnolorViewNavigation(this@MapPlannerFragment)
            )
        }
        tripSearchButton = viewScreen.findViewById(R.id.button_map_trip_search)
        // Hidden only while the planner flyout is the open flyout; visible in every other case,
        // including when no flyout exists.
        tripSearchButton?.alpha = if (flyout?.getState() != Flyout.FlyoutState.CLOSED && flyout?.getActiveProvider() is PlannerFlyout) 0F else 1F
        // Runs on every change of tripSearchLive and always ends with applyPlannerConfiguration,
        // so the configuration is reapplied each time.
        mapViewModel.tripSearchLive.observe(viewLifecycleOwner, Observer { tripSearch ->
            if (tripSearch == true) {
                requestActions.searchTrigger = MainConfig.AutoStartMode.MANUAL_ONLY
            } else {
                requestActions.searchTrigger = MainConfig.AutoStartMode.AUTOMATIC_START
                // A pending trip search is applied once: the request is edited according to
                // requestMode, then requestMode and the pending flag are cleared.
                if (plannerConfiguration.pendingTripSearch) {
                    plannerConfiguration.requestMode?.also { requestMode ->
                        val requestHolder = requestActions.requestHolder
                        // The changed copy is written back, which notifies observers of the changed fields.
                        val request = requestHolder.copyValue()
                        // Mode 100 replaces the start with the current position and mode 200
                        // clears the target. Any other mode writes the request back unchanged but
                        // still clears requestMode.
                        if (requestMode == 100) {
                            request.start = LocationUtils.createCurrentPosition(requestActions.context)
                        } else if (requestMode == 200) {
                            request.target = null
                        }
                        requestHolder.update(request)
                        // Cleared before applyPlannerConfiguration runs at the end of this
                        // observer, so the same mode is not also applied as the focus.
                        plannerConfiguration.requestMode = null
                        requestActions.resolveCurrentPosition()
                    }
                    plannerConfiguration.pendingTripSearch = false
                } else if (!requestStarted) {
                    requestActions.resetToCurrentPosition()
                    requestStarted = true
                }
            }
            applyPlannerConfiguration()
        })
        // A null source means the selection was cleared, so the presenter receives a null location
        // with openPlanner set to true.
        mapViewModel.zoomSourceLive.observe(viewLifecycleOwner) { newSource ->
            val openPlanner = newSource == null
            requestActions.updateLocation(newSource?.location, openPlanner)
            if (newSource == null) {
                // reset flyout to original content
                val value = mapViewModel.flyoutRequests.value
                // Setting null and then the same object again forces observers to see a change,
                // which shows the original flyout content again.
                if (value != null) {
                    mapViewModel.flyoutRequests.value = null
                    mapViewModel.flyoutRequests.value = value
                    if (value.flyout is PlannerFlyout) {
                        // Reopens the planner flyout after 180 ms when it was the original
                        // content. Nothing is posted while the view is null.
                        view?.postDelayed({ showPlannerFlyout(null) }, 180L)
                    }
                }
            }
        }
        // lacks MapViewModel.routeLive with a route location (another version's, in no file)
        // mapViewModel.routeLive.observeEvent(viewLifecycleOwner) { route ->
        //     mapViewModel.select(route, true, false)
        // }
    }

    override fun updateFlyout(flyoutRequest: FlyoutRequest?) {
        super.updateFlyout(flyoutRequest)
        // show the trip search button again for any other flyout
        if (flyoutRequest != null && flyoutRequest.flyout !is PlannerFlyout) {
            tripSearchButton?.apply {
                postDelayed(RevealViewRunnable(this), 150L)
            }
        }
    }

    override fun openMenu() {
        Webbug.trackEvent("show-mapplanner-pressed")
        // deselect item when clicking on menu button
        if (mapViewModel.zoomSourceLive.value != null) {
            mapViewModel.select(null)
        }
        showPlannerFlyout(null)
    }

    /**
     * Shows the planner flyout after a short delay when trip search is active.
     * [callback] is invoked right away when trip search is inactive or the planner
     * flyout is already open, otherwise once the planner flyout is dismissed.
     */
    fun showPlannerFlyout(callback: Function0<Unit>?) {
        if (mapViewModel.tripSearchLive.value != true) {
            callback?.invoke()
            return
        }
        // Fades the button out before the 130 ms delay starts, so it is already hidden when the
        // planner flyout appears.
        tripSearchButton?.let { ViewUtils.fadeOut(it) }
        plannerHandler.postDelayed({
            // Checked again after the delay because the flyout may have changed in the meantime. A
            // new PlannerFlyout is created only when no planner flyout is open.
            if (flyout?.getState() == Flyout.FlyoutState.CLOSED || flyout?.getActiveProvider() !is PlannerFlyout) {
                mapViewModel.showFlyout(PlannerFlyout(requireContext(), headerViewModel).apply {
                    requestActions = this@MapPlannerFragment.requestActions
                    headerView.value?.setActions(this@MapPlannerFragment.requestActions)
                    onHeaderShown = {
                        tripSearchButton?.apply {
                            postDelayed(RevealViewRunnable(this), 150)
                        }
                        Unit
                    }
                    // Clears itself first, so the callback runs at most once per planner flyout.
                    onDismissed = {
                        onDismissed = null
                        callback?.invoke()
                    }
                })
            } else {
                callback?.invoke()
            }
        }, 130)
    }

    /**
     * Applies the configuration in order: the focus from requestMode, a one-time planner opening
     * on start, then either a location selection or a zoom followed by a pending flyout.
     */
    private fun applyPlannerConfiguration() {
        plannerConfiguration.requestMode?.also { requestMode ->
            if (requestMode != -1) {
                requestActions.locationState.currentFocus = requestMode
                requestActions.updateViewModelState()
            }
        }
        if (plannerConfiguration.showFlyoutOnStart) {
            val autoStartMode = requestActions.searchTrigger
            // Any input starts a search while the start flyout is open. The callback restores the
            // previous trigger and clears showFlyoutOnStart once the flyout is dismissed, or
            // immediately when trip search is off.
            requestActions.searchTrigger = MainConfig.AutoStartMode.ANY_INPUT
            showPlannerFlyout({
                requestActions.resolveCurrentPosition()
                plannerConfiguration.showFlyoutOnStart = false
                requestActions.searchTrigger = autoStartMode
            })
        }
        // Example: with showFlyoutOnStart false, no selected location and flyoutPending true,
        // showFlyout stays true, so the planner opens and flyoutPending is cleared. A selected
        // location, or a start flyout still waiting to be dismissed, suppresses this.
        var showFlyout = !plannerConfiguration.showFlyoutOnStart
        if (plannerConfiguration.selectedLocation != null) {
            mapViewModel.select(
                plannerConfiguration.selectedLocation,
                true,
                plannerConfiguration.centerOnSelection
            )
            // Cleared so the same location is selected only once.
            plannerConfiguration.selectedLocation = null
            showFlyout = false
        } else {
            if (!plannerConfiguration.flyoutPending) {
                showFlyout = false
            }
            plannerConfiguration.zoomBuilder?.also { zoomBuilder ->
                mapViewModel.applyZoomBuilder(zoomBuilder)
            }
        }
        if (showFlyout) {
            showPlannerFlyout(null)
            plannerConfiguration.flyoutPending = false
        }
    }

    override fun hidesAppBarOnShow(): Boolean {
        return AppMainConfig.instance.getBoolean("MAP_PLANNER_HIDE_ACTIONBAR", false)
    }

    override fun getMenuStack(): MenuStack {
        return ConnectionSearch
    }

    override fun setConfiguration(configuration: ScreenConfiguration) {
        // A plain ScreenConfiguration is converted to a PlannerConfiguration using its
        // selectedOption, isStartSearch and isImmediate values.
        plannerConfiguration = configuration as? PlannerConfiguration
                ?: PlannerConfiguration(configuration.selectedOption, configuration.isStartSearch, configuration.isImmediate)
        // kept in the arguments too, for onCreate of a re-created screen
        arguments?.putString("PlannerScreen.configuration", ScreenSerialization.json.encodeToString(plannerConfiguration))
        // Applied now only once the view is at least started. Otherwise it is left to the
        // tripSearchLive observer, which applies it on each change.
        if (view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.STARTED) {
            applyPlannerConfiguration()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created before onCreate and view setup, so setupObservers can pass it on.
        headerViewModel = ConnectionRequestViewModel(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A configuration already set through setConfiguration is kept. Only a re-created screen
        // decodes it from the arguments, and a missing entry throws.
        if (!::plannerConfiguration.isInitialized) {
            val json = ScreenSerialization.json
            val configurationJson = arguments?.getString("PlannerScreen.configuration")
                    ?: throw IllegalStateException("Setup must be called first!")
            plannerConfiguration = json.decodeFromString<PlannerConfiguration>(configurationJson)
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "mapplanner")
    }

    override fun onDestroyView() {
        // Drops pending planner flyout openings before the view is torn down.
        plannerHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hidesAppBarOnShow()) {
            // keep the content below the status bar
            val topPadding = ViewUtils.getStatusBarTopInset(requireActivity())
            // Pushes both views down by the status bar height. Their layout params must be
            // MarginLayoutParams, or the cast throws.
            contentView.layoutParams = (contentView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = topPadding
            }
            notificationView.layoutParams = (notificationView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = topPadding
            }
        }
    }

    override fun getToolbarConfig(): TrmLocationRequest {
        return TrmLocationRequest(1)
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        super.onPermissionsResult(result)
        // The presenter is used without an initialization check, so setupObservers must have run
        // before permission results arrive.
        requestActions.handlePermissionsResult(result)
    }
}

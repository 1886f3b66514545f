/*
 * Drives the connection request header: it keeps the request params in requestHolder and keeps the
 * view model's record of whether start (id 100) or target (id 200) has focus up to date. It opens
 * location search, options and result screens through navigator. Location search results come back
 * through FragmentResultManager under the keys registered in init and are written into
 * locationState. When a current position is resolved, CurrentPosListener calls
 * resolveCurrentPosition, which may start the request depending on searchTrigger. startRequest
 * runs a LocationInputLauncher on its own thread, and callback ends the request and shows or
 * forwards the result.
 */
package app.talnolor

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.Snackbar

import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AccessibilityUtils
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ResetTimeUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.material.SnackbarUtils

class ConnectionRequestPresenter @JvmOverloads constructor(
    private val viewModel: HeaderViewModel,
    private val screen: TalnolorDialogFragment,
    var searchTrigger: MainConfig.AutoStartMode,
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    val requestHolder: CopyableLiveDataHolder<ConnectionRequestParams> = RequestHolders.connection
) : RequestPresenter(activity, viewNavigation), RequestLocationReceiver {

    /**
     * openTripOptions dismisses and clears this; showSnackbar returns its snackbar without storing
     * it here, so a caller has to assign it.
     */
    var snackbar: Snackbar? = null

    /**
     * Holds the chosen start and target and the focus (100 start, 200 target); built in init with
     * requestHolder and currentPosListener.
     */
    val locationState: LocationStateHolder
    /**
     * Set in init from getScreenKey(screen); openTripOptions passes it as the options screen's
     * resultKey, and init registers the options listener under it.
     */
    private val optionsRequestKey: String
    /**
     * Lazy, but init hands it to LocationStateHolder and the time updater builder, so it is
     * created during construction.
     */
    val currentPosListener by lazy { CurrentPosListener() }
    /**
     * Only requestInitialCurrentPosition uses this one; resolveCurrentPosition creates its own
     * checker.
     */
    val permissionChecker by lazy { LocationPermissionChecker(context) }

    /**
     * Built in init; applyRequestParams resets it and sets the request time,
     * requestCurrentLocation sets a reset time, and initView refreshes it on each params change.
     */
    val resetTimeUpdater: TimeUpdater

    /**
     * Both outcomes end the request (cancelRequest: no busy state, no task), so the header takes
     * input again, and write the sent params back to requestHolder, so a failed search still keeps
     * what the user entered. A screen that handles the result itself (the taxi booking) puts its own in place.
     */
    var callback: RequestPresenter.Callback = object : RequestPresenter.Callback {
        override fun onRequestFinished(requestParams: ConnectionRequestParams, didSearchOutbound: Boolean) {
            cancelRequest()
            requestHolder.update(requestParams)

            // If the result screen is already the current screen, the new search runs in its
            // overview view model instead of opening another screen.
            val browser = navigator.currentScreen
            if (browser is CombinedRequestResultFragment) {
                ConnectionOverviewViewModel
                    .provide(activity, browser.overviewViewModel, null)
                    .search(requestParams, didSearchOutbound)
            } else {
                // Showing the result waits until the screen is at least started, so no navigation
                // happens while it is stopped.
                screen.lifecycleScope.launchWhenStarted {
                    showConnectionRequestResult(requestParams, didSearchOutbound)
                }
            }
        }

        // With a null errorMsg the request is only ended; no toast is shown.
        override fun onRequestFailed(requestParams: ConnectionRequestParams, errorMsg: String?) {
            cancelRequest()
            requestHolder.update(requestParams)

            errorMsg?.let { UiUtils.showToast(context, it, Toast.LENGTH_LONG) }
        }
    }

    init {
        // Read once here; later config changes do not reach the time updater.
        val compactMode = AppMainConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false)

        locationState = LocationStateHolder(activity, requestHolder, currentPosListener)
        val locationResultListener = LocationResultListener()

        // For a screen key "X" this gives "de.talnolor.fragmentrequest.options.X".
        optionsRequestKey = "de.talnolor.fragmentrequest.options." + getScreenKey(screen)
        val optionsResultListener = ForwardingCallback(this, 1)

        val builder = TimeUpdater.StationTableUpdaterBuilder(activity)
        builder.screen = screen
        builder.viewModel = viewModel
        builder.mapCenterblock = viewModel
        builder.isCurrentPositionProvider = currentPosListener
        builder.isCompact = compactMode
        resetTimeUpdater = TimeUpdater(builder)

        // Register result listeners for this view
        with(FragmentResultManager) {
            // Start and target searches share one listener; it tells them apart by the ResultId in
            // the result bundle, not by the request key.
            registerListener(
                "connectionStartLocationSelection",
                screen, locationResultListener
            )
            registerListener(
                "connectionTargetLocationSelection",
                screen, locationResultListener
            )
            registerListener(
                optionsRequestKey, screen,
                optionsResultListener
            )
        }
    }

    /**
     * Clearing the handler first drops the delayed setBusy(true) posted by startRequest, so it
     * cannot override a later setBusy(false); postValue lets the task's thread call this.
     */
    override fun setBusy(isBusy: Boolean) {
        handler.removeCallbacksAndMessages(null)
        viewModel.busy.postValue(isBusy)
    }

    /** The request the history tabs of the screen fill in (HistoryTabs.setup). */
    val historyActions: CopyableLiveDataHolder<ConnectionRequestParams>
        get() = requestHolder

    /**
     * Brings the new view of the screen up to date: the selection of start and target, the current
     * position where the request or REQUEST_INIT_CURRENT_POS_AS_START asks for it, and the request's
     * time on the date and time button while the view lives.
     */
    fun initView() {
        updateViewModelState()
        requestInitialCurrentPosition()
        // Observed with the view's lifecycle owner, so the observer goes away with the view.
        viewModel.requestParams.observe(screen.viewLifecycleOwner) { resetTimeUpdater.refreshView() }
    }

    /** Location permissions granted on the screen's request: the current position is looked up. */
    fun handlePermissionsResult(grantResults: Map<String, Boolean>) {
        // The isNotEmpty check is needed because all() is true on an empty map; an empty result or
        // any denied permission does nothing.
        if (grantResults.isNotEmpty() && grantResults.values.all { it }) {
            requestInitialCurrentPosition()
        }
    }

    /**
     * Start becomes a new current position and target is cleared; the change is made on a copy and
     * written back with update.
     */
    fun resetToCurrentPosition() {
        val requestParams = requestHolder.copyValue()
        requestParams.start = LocationUtils.createCurrentPosition(context)
        requestParams.target = null
        requestHolder.update(requestParams)
    }

    /**
     * The map planner's selection: a location selected on the map becomes the target; with none
     * selected and the planner opening again ([openPlanner]), the start has the focus again.
     */
    fun updateLocation(location: Location?, openPlanner: Boolean) {
        if (location != null) {
            locationState.setLocation(location, 200)
        } else if (openPlanner) {
            locationState.currentFocus = 100
        }
        updateViewModelState()
    }

    override fun onLocationSelected(location: Location?, id: Int) {
        locationState.setLocation(location, id)
        updateViewModelState()
    }

    /**
     * Branches on the ordinal: 0 does nothing. 2 opens the destination search if there is no
     * target, and otherwise starts the request unless the start is unusable. Any other ordinal
     * starts the request only with both locations set. It does not start when the start is type 98
     * and REQUEST_RESOLVE_CURRENT_POS_INSTANTLY is true, which is the default.
     */
    fun resolveCurrentPosition() {
        when (searchTrigger.ordinal) {
            0 -> return
            2 -> with(requestHolder.copyValue()) {
                if (target == null) {
                    // The target search asks for a current-position result only when a start
                    // exists.
                    selectDestination(start != null)
                    return
                }
                val origin = start
                // a current position (type 98) only counts if it can be located
                val usableOrigin = if (origin != null && origin.type == 98
                    && (!LocationPermissionChecker(context).areAllPermissionsGranted()
                            || !LocationServiceFactory.getLocationService(context)
                        .isLocationServiceEnabled())
                ) null else origin

                // Example: start of type 98 with location services off gives null here, so the
                // start search opens with a current-position result requested.
                if (usableOrigin == null) {
                    selectOrigin(true)
                } else {
                    startRequest(false)
                }
            }
            else -> with(requestHolder.copyValue()) {
                val origin = start
                if (origin != null && target != null) {
                    if (origin.type == 98
                        && AppMainConfig.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)
                    ) {
                        return
                    }
                    startRequest(false)
                }
            }
        }
    }

    /**
     * The options screen gets a copy of the params with the key screenKey + ".requestparams"; its
     * result returns under optionsRequestKey.
     */
    fun openTripOptions() {
        Webbug.trackEvent("tripplanner-options-pressed")
        snackbar?.dismiss()
        snackbar = null
        val requestKey = getScreenKey(screen) + ".requestparams"
        val requestParams = requestHolder.copyValue()

        val fragment = ConnectionOptionsScreen.newInstance(
            ConnectionOptionsInput.Source.FromRequestParams(requestParams, requestKey),
            resultKey = optionsRequestKey
        )
        navigator.showView(fragment, 7)
    }

    fun selectOrigin(currentPositionRequested: Boolean) {
        Webbug.trackEvent("tripplanner-origin-pressed")
        val requestParams: ConnectionRequestParams? = requestHolder.copyValue()
        val fragment = LocationSearchFragment()
        val config = LocationSearchConfig()
        val hint = context.getString(R.string.haf_hint_start)

        config.useCurrentPosition = AppMainConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true)
        config.addCurrentPositionByDefault = true
        config.useCurrentTrip = AppMainConfig.instance.getBoolean("REQUEST_START_CURRENT_TRIP", false)

        // A current-position start (type 98) leaves the search field empty instead of presetting
        // its name.
        if (requestParams?.start?.type != 98) {
            config.presetSearchText = requestParams?.start?.name
        }
        config.presetHint = hint
        config.requestCurrentPositionResult = currentPositionRequested
        config.requestLocalLocationResult = true
        config.allowUnresolvedInput = AppMainConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)

        // The search reports back under "connectionStartLocationSelection" with ResultId 100,
        // which LocationResultListener writes as the start.
        LocationSearchUtils.setupLocationSearch(
            fragment, config,
            "connectionStartLocationSelection",
            100
        )
        fragment.title = hint

        navigator.showView(fragment, 7)
    }

    fun selectDestination(currentPositionRequested: Boolean) {
        Webbug.trackEvent("tripplanner-destination-pressed")

        val requestParams: ConnectionRequestParams? = requestHolder.copyValue()
        val fragment = LocationSearchFragment()
        val config = LocationSearchConfig()
        val hint = context.getString(R.string.haf_hint_target)

        // Unlike the start search, there are no current-position or current-trip options, no local
        // location results, and arrival mode follows whether a journey is set.
        config.setArrRelated(requestParams?.journey != null)
        config.addCurrentPositionByDefault = true
        if (requestParams?.target?.type != 98) {
            config.presetSearchText = requestParams?.target?.name
        }
        config.presetHint = hint
        config.requestCurrentPositionResult = currentPositionRequested
        config.requestLocalLocationResult = false
        config.allowUnresolvedInput = AppMainConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)

        // ResultId 200 makes LocationResultListener store the result as the target.
        LocationSearchUtils.setupLocationSearch(
            fragment, config,
            "connectionTargetLocationSelection",
            200
        )
        fragment.title = hint

        navigator.showView(fragment, 7)
    }

    /**
     * Replaces the request params by new ones that keep only start, target, time and search mode
     */
    fun copyRequestParams() {
        // With CONN_OPTIONS_PROFILES on, the active profile is unset before the reduced params are
        // written.
        if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
            Repositories.getProfileRepository().setActiveProfile(null)
        }
        val last = requestHolder.copyValue()
        val params = ConnectionRequestParams(last.start, last.target, last.requestTime, last.isDeparture)
        requestHolder.update(params)
    }

    /**
     * Order: locations, focus on start, view model flags, time updater reset and time, and last
     * the holder update.
     */
    internal fun applyRequestParams(params: ConnectionRequestParams) {
        // set start and destination
        locationState.setLocation(params.start, 100)
        locationState.setLocation(params.target, 200)
        // set current focus to start
        locationState.currentFocus = 100
        updateViewModelState()

        with(resetTimeUpdater) {
            reset()
            setTime(params.requestTime)
        }

        // update requestParams
        requestHolder.update(params)
    }

    /**
     * Any focus other than 100 counts as the target, so exactly one of the start and target flag
     * pairs is true.
     */
    fun updateViewModelState() {
        with(viewModel) {
            val isStartFocused = locationState.currentFocus == 100
            startSelected.postValue(isStartFocused)
            startHighlighted.postValue(isStartFocused)
            targetSelected.postValue(!isStartFocused)
            targetHighlighted.postValue(!isStartFocused)
        }
    }

    /**
     * The location gets a new current-position entry at once. Focus moves only for the start and
     * only with a screen reader on. The request time is reset from timeSource, and then a fix is
     * requested with the default request.
     */
    fun requestCurrentLocation(locationId: Int) {
        locationState.setLocation(LocationUtils.createCurrentPosition(context), locationId)

        if (locationId == 100 && AccessibilityUtils.isScreenReaderEnabled(activity)) {
            locationState.currentFocus = locationId
        }

        updateViewModelState()

        with(resetTimeUpdater) {
            setTime(ResetTimeUtils.newResetTime(timeSource.getTime()))
        }

        // and request location
        LocationServiceFactory.getLocationService(context).requestLocation(
            de.talnolor.positioning.request.LocationRequestFactory.createDefault()
        )
    }

    /**
     * Runs only when all permissions are granted and GPS is on. ON_DEMAND with neither location
     * set, or a type-98 start, resolves the start. A type-98 target is handled separately, so both
     * can be requested in one call.
     */
    fun requestInitialCurrentPosition() {
        if (permissionChecker.areAllPermissionsGranted()
            && AppUtils.isGPSEnabled(context)
        ) {
            val requestParams = requestHolder.copyValue()
            // A null or unknown config value throws (null through !!), is logged and falls back to
            // OFF.
            val initMode = try {
                MainConfig.RequestInitCurrentPosMode.valueOf(
                    MainConfig.instance.getString("REQUEST_INIT_CURRENT_POS_AS_START", "OFF")!!
                )
            } catch (e: Exception) {
                Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", e)
                MainConfig.RequestInitCurrentPosMode.OFF
            }
            if (initMode === MainConfig.RequestInitCurrentPosMode.ON_DEMAND
                && requestParams.start == null && requestParams.target == null
            ) {
                // request current position on start
                requestCurrentLocation(100)
            } else if (requestParams.start?.type == 98) {
                // resolve an existing current position location
                requestCurrentLocation(100)
            }
            if (requestParams.target?.type == 98) {
                // resolve an existing current position location
                requestCurrentLocation(200)
            }
        }
    }

    /**
     * Returns null if the screen has no view, no content view is found or the snackbar cannot be
     * created.
     */
    fun showSnackbar(message: String, action: String, onAction: () -> Unit): Snackbar? =
        screen.view?.rootView?.findViewById<View>(android.R.id.content)?.let { view ->
            SnackbarUtils.createSnackbar(view, message, Snackbar.LENGTH_SHORT)?.also { snackbar ->
                snackbar.setAction(action) { onAction() }
                snackbar.show()
            }
        }

    /**
     * The callback is read before the task starts, so the ResultHandler keeps the one set at this
     * moment.
     */
    fun startRequest(showDetail: Boolean) {
        Webbug.trackEvent("tripplanner-request-triggered",
            Webbug.Param("type", "initial"))
        val requestParams = requestHolder.copyValue()
        val callback = callback

        // Ends any running task before the new one replaces locationTask.
        cancelRequest()
        locationTask = LocationInputLauncher(
            activity,
            screen,
            navigator,
            screen.permissionsRequest,
            requestParams,
            RequestPresenter.ResultHandler(context, showDetail, callback)
        )
        // Busy is shown only if the task is still running after delayMillis; setBusy clears this
        // pending post.
        handler.postDelayed({ setBusy(true) }, delayMillis)
        Thread(locationTask).start()
    }

    private inner class LocationResultListener : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            // A missing ResultId defaults to 100 and is treated as the start.
            val id = result.getInt("LocationSearch.ResultId", 100)

            // A cancelled search keeps the old location, but the focus and view model are still
            // updated below.
            if (!result.getBoolean("LocationSearch.Canceled", false)) {
                val location: Location? =
                    getLocation(result, "LocationSearch.ResultLocation")
                locationState.setLocation(location, id)
            }

            if (AccessibilityUtils.isScreenReaderEnabled(activity)) {
                locationState.currentFocus = id
            }

            updateViewModelState()
        }
    }

    inner class CurrentPosListener : LocationResolvedListener {
        override fun onLocationResolved() {
            resolveCurrentPosition()
        }
    }
}

/*
 * Lets the user find a location by typing or speaking a query, shows suggestions from a
 * LocationSuggestionHub through a LocationSearchAdapter, and sends the chosen location to the
 * caller through FragmentResultManager under the callback's sourceId. onAttach must run first: it
 * reads the config and callback from the arguments and builds the adapter. onCreateView then wires
 * the adapter to a fresh hub and to an input placed either in the action bar or on screen. Each
 * keystroke goes to both hub and adapter, and picked locations pass through handleLocationSelected
 * to returnResult. onStart and onStop pair the binding and release of a periodic location request.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import de.talnolor.app.AppPreferences
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.Location.MapDisplayMode
import de.talnolor.data.request.CancelableTask
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ContactPermissionUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.async
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation
import de.talnolor.utils.material.SnackbarUtils

open class LocationSearchFragment : TalnolorDialogFragment() {

    /**
     * Set only in onAttach, and only when arguments exist; every later use dereferences it with
     * !!, so the fragment has to be given arguments.
     */
    var searchConfig: LocationSearchConfig? = null
    /**
     * Supplies the id and sourceId that returnResult puts on every outgoing bundle; onAttach
     * throws if the argument is missing or of another type.
     */
    var resultCallback: LocationSearchCallback? = null
    /**
     * Inflated on the first onCreateView and kept afterwards, so later calls reuse the same views
     * and the text in them.
     */
    var rootView: ViewGroup? = null
    /**
     * Built once in onAttach; the isInitialized check keeps it, and its notice items, across
     * re-attachment.
     */
    lateinit var resultsAdapter: LocationSearchAdapter
    lateinit var viewModel: LocationSuggestionHub
    var inputField: EditText? = null
    var clearButton: ImageButton? = null
    var voiceButton: ImageButton? = null
    var progressView: View? = null
    /**
     * Read from app config in onAttach; decides where the input layout goes and whether onStart
     * and onStop swap the action bar's custom view.
     */
    var inputInActionBar = false
    /**
     * Inflated only when the input lives in the action bar; setActionBarMode dereferences it with
     * !!.
     */
    var actionBarInput: ViewGroup? = null
    /**
     * Handle returned by bind() in onStart, handed back to release() whenever the direction
     * request is cancelled.
     */
    var locationServiceBinding = 0
    /**
     * Non-null while the periodic request set up in onStart is registered; onStop cancels it,
     * releases the binding and clears it.
     */
    var directionRequest: LocationServiceRequest? = null
    /**
     * Pending one-shot last-location lookup; cancelled on stop and as soon as a live fix arrives.
     */
    var lastLocationTask: CancelableTask? = null
    var unusedFlag = false
    /**
     * Created in onCreateView; later lifecycle and click code calls it with !!, so those paths
     * rely on the view having been created.
     */
    var permissionChecker: LocationPermissionChecker? = null
    /**
     * At most one resolver is kept: a new current-position request cancels the old one, and
     * onPause cancels it too.
     */
    var positionResolver: CurrentPositionResolver? = null
    /**
     * Holds the async step of the station-finder path; onDetach cancels it with interruption
     * allowed.
     */
    var refineTask: AsyncTask<Unit, Unit, Location>? = null
    /**
     * Set in onAttach; the voice button launches it, and the recognized text ends up in the input
     * field.
     */
    var permissionLauncher: ActivityResultLauncher<Void?>? = null


    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because registerForActivityResult has to be called before the
        // fragment is created; the recognized text goes into the input, whose watchers then treat
        // it like typed text.
        permissionLauncher = registerForActivityResult(SpeechRecognitionContract()) { text ->
            if (text.isNullOrEmpty()) {
                return@registerForActivityResult
            }
            inputField!!.setText(text)
        }
        val arguments = arguments
        if (arguments != null) {
            // A missing or wrongly typed config falls back to a default LocationSearchConfig
            // rather than failing.
            val searchConfig = arguments.getSerializable("LocationSearchScreen.LocationSearchConfiguration")
            if (searchConfig is LocationSearchConfig) {
                this.searchConfig = searchConfig
            }
            if (this.searchConfig == null) {
                this.searchConfig = LocationSearchConfig()
            }
            val resultCallback = arguments.getSerializable("LocationSearch.LocationResult")
            // Unlike the config, the callback has no fallback, since without it the result could
            // not be addressed.
            if (resultCallback !is LocationSearchCallback) {
                throw IllegalArgumentException("locationsearch did not receive a callback")
            }
            this.resultCallback = resultCallback
        }
        // Guarded so a second attach keeps the existing adapter instead of replacing it.
        if (!::resultsAdapter.isInitialized) {
            resultsAdapter = LocationSearchAdapter(context, searchConfig!!).apply {
                listener = PositionCallback()
            }
        }
        inputInActionBar =
            AppMainConfig.instance.getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true)
        // Back counts as cancelling: the caller receives a bundle with Canceled set to true and no
        // location.
        addBackAction { returnResult(null, true); false }
        // Results under this key come from the nested search that handleLocationSelected starts
        // for locations that need refining, so the refined location re-enters the same selection
        // logic.
        FragmentResultManager.registerListener("locSearchInternal",
            this
        ) { _: String, response: Bundle ->
            val location: Location? = response.getLocation("LocationSearch.ResultLocation")
            if (location != null) {
                handleLocationSelected(location)
            }
        }
        // A location delivered under the camera input key is handled the same way as a refined
        // one.
        FragmentResultManager.registerListener("LocationSearchScreen.locationCameraInput",
            this
        ) { _: String, response: Bundle ->
            val location: Location? = response.getLocation("LocationSearch.ResultLocation")
            if (location != null) {
                handleLocationSelected(location)
            }
        }
    }

    final override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val context = requireContext()
        permissionChecker = LocationPermissionChecker(context)
        // True when the app is not in offline mode; passed as the hub's second argument.
        val offline = !AppPreferences.getInstance().isOfflineMode()
        // A new hub is built on every onCreateView; the third argument is true only when the
        // config restricts the search to none of stations, addresses or coordinates.
        viewModel = LocationSuggestionHub(this.context,
            offline,
            !searchConfig!!.isStationOnly && !searchConfig!!.isAddressOnly && !searchConfig!!.isCoordinatesOnly,
            searchConfig!!.defaultQuery,
            searchConfig!!.defaultFilter,
            searchConfig!!.showMap)
        // Observers are bound to the view lifecycle, so they are dropped with the old view and
        // re-added for the new hub.
        viewModel.resultsLive.observe(viewLifecycleOwner) { resultsAdapter.setData(it) }
        viewModel.hintLive.observe(viewLifecycleOwner) { resultsAdapter.hint = it }
        viewModel.hasResultsLive.observe(viewLifecycleOwner) { }
        // On a recreated view the field still holds the old text, which is re-sent unless it
        // equals the untouched initial text; with initialText "Berlin", an unchanged field sends
        // "" while "Bern" is sent as is. On the first call the field does not exist yet, so "" is
        // sent.
        var currentQuery = ""
        if (inputField != null) {
            currentQuery = inputField!!.text.toString()
        }
        viewModel.onQueryChanged(if (currentQuery != searchConfig!!.initialText) currentQuery else "")
        // Inflated only once; on later calls the kept root is detached from its old parent first,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_location_search, viewGroup, false) as ViewGroup
            val view = rootView!!.findViewById<RecyclerView>(R.id.list_location_results)
            view.setHasFixedSize(true)
            view.adapter = resultsAdapter
            view.setOnTouchListener(KeyboardHideTouchListener())
            progressView = rootView!!.findViewById(R.id.progress_location_loading)
            if (progressView == null) {
                progressView = actionBarInput!!.findViewById(R.id.progress_location_loading)
            }
            var group1: ViewGroup
            // In action bar mode the input layout is inflated detached and later installed by
            // setActionBarMode; otherwise it is inflated into a stub inside the root.
            if (inputInActionBar) {
                group1 =
                    layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_location_search_input, null) as ViewGroup
                actionBarInput = group1
            } else {
                val stubLocationInput = rootView!!.findViewById<View>(R.id.stub_location_input)
                // Inflated only while the stub is still present in the root.
                if (stubLocationInput is ViewStub) {
                    val viewStub = stubLocationInput
                    viewStub.layoutResource = de.talnolor.android.R.layout.haf_screen_location_search_input
                    viewStub.inflate()
                }
                group1 = rootView as ViewGroup
            }
            // The edit text layout differs between action bar and on-screen placement but is
            // inflated into the same stub id.
            val viewStub = group1.findViewById<ViewStub>(R.id.stub_location_edittext)
            viewStub.layoutResource =
                if (inputInActionBar) de.talnolor.android.R.layout.haf_screen_location_search_edittext_appbar else de.talnolor.android.R.layout.haf_screen_location_search_edittext_onscreen
            viewStub.inflate()
            inputField = group1.findViewById(R.id.input_location_name)
            if (searchConfig!!.initialText != null) {
                inputField!!.setText(searchConfig!!.initialText)
                // Selecting the whole initial text lets the first keystroke replace it; for
                // "Berlin" the selection runs from 0 to 6.
                inputField!!.setSelection(0, searchConfig!!.initialText!!.length)
            }
            if (searchConfig!!.hint != null) {
                inputField!!.hint = searchConfig!!.hint
            }
            // The first watcher feeds the query to hub and adapter; the second toggles the clear
            // and voice buttons.
            inputField!!.addTextChangedListener(QueryTextWatcher())
            inputField!!.addTextChangedListener(ResultsRefreshWatcher())
            inputField!!.setOnEditorActionListener(SubmitActionListener())
            if (inputField != null) {
                // GO when Enter should submit the raw text, SEARCH otherwise; SubmitActionListener
                // checks the same flag.
                inputField!!.imeOptions = if (searchConfig!!.submitOnEnter) EditorInfo.IME_ACTION_GO else EditorInfo.IME_ACTION_SEARCH
            }
            clearButton = group1.findViewById(R.id.button_location_clear)
            if (clearButton != null) {
                clearButton!!.setOnClickListener(ClearClickListener())
            }
            voiceButton = group1.findViewById(R.id.button_location_voice)
            if (voiceButton != null) {
                // Launching with null input starts speech recognition, whose result is handled by
                // the callback registered in onAttach.
                voiceButton!!.setOnClickListener { permissionLauncher!!.launch(null) }
            }
        } else if (rootView!!.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }
        // The notice differs for target and start searches; only the target variant gets an action
        // that asks the adapter for the current position.
        if (searchConfig!!.isShowStartEnd) {
            val item: LocationSearchNotice = if (searchConfig!!.isTarget) {
                val notice = SearchItemFactory.create(SearchItemType.LOCATION_TARGET_SET)
                notice.onActionButtonClickListener = View.OnClickListener { resultsAdapter.currentPositionRequested() }
                notice
            } else {
                SearchItemFactory.create(SearchItemType.LOCATION_START_SET)
            }
            // The contains check relies on the notice's equality, so repeated onCreateView calls
            // add an equal notice only once.
            if (!resultsAdapter.noticeItems.contains(item)) {
                resultsAdapter.noticeItems.add(item)
            }
            resultsAdapter.updateNoticePositions()
            // Every edit of noticeItems here and in onResume is followed by recomputing notice
            // positions and a full list refresh.
            resultsAdapter.notifyDataSetChanged()
        }
        return rootView
    }

    final override fun onDetach() {
        super.onDetach()
        // Cancels a pending station-finder step, allowing interruption.
        if (refineTask != null) {
            refineTask!!.cancel(true)
        }
    }

    final override fun onPause() {
        super.onPause()
        // The keyboard is hidden and any running current-position lookup stopped whenever the
        // screen leaves the foreground.
        AppUtils.hideKeyboard(requireContext(), rootView)
        if (positionResolver != null) {
            positionResolver!!.cancel()
        }
    }

    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "locationsearch-main")
        // An input that is blank after trimming every character up to space resets hub and adapter
        // to ""; "  " becomes "".
        if (inputField!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            viewModel.onQueryChanged("")
            resultsAdapter.query = ""
        }
        // A fresh one-shot position is requested on every resume.
        requestCurrentPosition()
        val store = AppConstants.getStore("locationsearchscreenstore")
        // The store flag is written before the permission check, so the permission flow is offered
        // at most on the first resume that finds the key absent, even if nothing needed granting
        // then.
        if (!store.contains("shownpermissiondialog") && AppMainConfig.instance
                .getBoolean("LOCATION_SEARCH_WITH_POSITION", true)
        ) {
            store.put("shownpermissiondialog", "1")
            if (!permissionChecker!!.areAllPermissionsGranted()) {
                PermissionRequestFlow(permissionsRequest,
                    permissionChecker!!,
                    PermissionRationaleChecker(context),
                    { }).launch()
            }
        }
        // viewModel is declared as LocationSuggestionHub, so unless the hub is also a
        // ContactSearchProvider the check comes down to whether its sources include CONTACTS.
        if (ContactPermissionUtils.needsContactPermission(requireContext()) && searchConfig!!.isStationOnly && ((viewModel as Any) is ContactSearchProvider || viewModel is LocationSuggestionHub && viewModel.sources.containsKey(
                SearchSuggestion.Source.CONTACTS
            )) && ContactPermissionUtils.shouldShowContactPermissionView()
        ) {
            val item = SearchItemFactory.create(SearchItemType.CONTACT_PERMISSION)
            item.onActionButtonClickListener = View.OnClickListener { AppUtils.openApplicationSettings(context) }
            item.onCloseButtonClickListener = View.OnClickListener { }
            if (!resultsAdapter.noticeItems.contains(item)) {
                resultsAdapter.noticeItems.add(item)
            }
            resultsAdapter.updateNoticePositions()
            resultsAdapter.notifyDataSetChanged()
        } else {
            val type = SearchItemType.CONTACT_PERMISSION
            // Walks backwards so removeAt does not shift items not yet visited; every
            // contact-permission notice is dropped when the conditions no longer hold.
            for (i in resultsAdapter.noticeItems.indices.reversed()) {
                if ((resultsAdapter.noticeItems[i] as LocationSearchNotice).noticeType == type) {
                    resultsAdapter.noticeItems.removeAt(i)
                }
            }
            resultsAdapter.updateNoticePositions()
            resultsAdapter.notifyDataSetChanged()
        }
    }

    final override fun onStart() {
        super.onStart()
        if (inputInActionBar) {
            // Shows the input in the action bar instead of the title; onStop switches back.
            setActionBarMode(true)
        }
        // Empty input shows the voice button and hides clear, and any text does the reverse, the
        // same rule ResultsRefreshWatcher applies while typing.
        AppUtils.runOnUiThread {
            val empty = inputField!!.text.isEmpty()
            clearButton?.visibility = if (empty) View.GONE else View.VISIBLE
            voiceButton?.visibility = if (empty) View.VISIBLE else View.GONE
        }
        if (inputField!!.isEnabled) {
            AppUtils.showKeyboard(inputField!!)
        }
        // Live direction updates need both the config switch and all permissions.
        if (AppMainConfig.instance.getBoolean("LOCATION_DIRECTION_SHOW", false) && permissionChecker!!.areAllPermissionsGranted()) {
            // A request still registered from an earlier start is cancelled and its binding
            // released before a new one is bound.
            if (directionRequest != null) {
                val previousService = LocationServiceFactory.getLocationService(requireContext())
                previousService.cancelRequest(directionRequest)
                previousService.release(locationServiceBinding)
            }
            val locationService = LocationServiceFactory.getLocationService(requireContext())
            locationServiceBinding = locationService.bind()
            // The periodic request with interval 30000 is started only from the last-location
            // callback, after any known last point has been shown, and also when there is none.
            directionRequest = LocationServiceRequest(CurrentLocationListener()).setInterval(30000)
            lastLocationTask = locationService.getLastLocation { geoPositioning: GeoPositioning? ->
                if (geoPositioning != null) {
                    resultsAdapter.onLastPositionFound(geoPositioning.point)
                }
                locationService.requestLocation(directionRequest!!)
            }
        }
    }

    final override fun onStop() {
        super.onStop()
        if (inputInActionBar) {
            setActionBarMode(false)
        }
        // Cancels the one-shot last-location lookup if it is still pending.
        if (lastLocationTask != null) {
            lastLocationTask!!.cancel()
        }
        // Mirrors onStart: cancel, release the binding and clear the field, so the next start does
        // not cancel it again.
        if (directionRequest != null) {
            val locationService = LocationServiceFactory.getLocationService(requireContext())
            locationService.cancelRequest(directionRequest)
            locationService.release(locationServiceBinding)
            directionRequest = null
        }
    }

    final override fun onPermissionsResult(permissionsResult: Map<String, Boolean>) {
        // Starts true, so an empty result map counts as all granted; a single false, as in
        // {a=true, b=false}, stops the scan and skips the position request.
        var allGranted = true
        val iterator: Iterator<*> = permissionsResult.values.iterator()
        while (iterator.hasNext()) {
            val granted = iterator.next() as Boolean
            if (!granted) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            requestCurrentPosition()
        }
        // The resolver is told about every result, granted or not.
        if (positionResolver != null) {
            positionResolver!!.onPermissionStateChange(permissionsResult)
        }
    }

    fun setActionBarMode(inActionBar: Boolean) {
        // Throws if the host is not an AppCompatActivity, and returns silently when it has no
        // support action bar.
        val appCompatActivity = requireActivity() as AppCompatActivity
        val actionBar = appCompatActivity.supportActionBar ?: return
        // The input is installed as custom view only once, after removing it from any earlier
        // parent; LayoutParams(-1, -1) make it fill the bar in both directions.
        if (actionBar.customView !== actionBarInput) {
            if (actionBarInput!!.parent != null) {
                (actionBarInput!!.parent as ViewGroup).removeView(actionBarInput)
            }
            actionBar.setCustomView(actionBarInput, ActionBar.LayoutParams(-1, -1))
        }
        // Custom view and title are always toggled opposite to each other.
        actionBar.setDisplayShowCustomEnabled(inActionBar)
        actionBar.setDisplayShowTitleEnabled(!inActionBar)
    }

    fun requestCurrentPosition() {
        // The config switch disables both this one-shot request and the permission prompt in
        // onResume.
        if (!AppMainConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            return
        }
        // A fix arriving within the 10000 timeout goes to the hub through RequestLocationListener.
        LocationServiceFactory.getLocationService(requireContext())
            .requestLocation(LocationServiceRequest(RequestLocationListener()).setTimeout(10000L))
    }

    fun handleLocationSelected(location: Location) {
        var doReturn = true
        // A location to refine opens a nested search whose result comes back under
        // locSearchInternal, and nothing is returned yet; type 98 without refining falls through
        // to the direct return below.
        if (location.isToRefine || location.type == 98) {
            if (location.isToRefine) {
                LocationSearchStarter.start(FragmentUtils.getNavigation(this), location,
                    LocationSearchCallback("locSearchInternal", null), 0)
                doReturn = false
            }
        } else if ("stationFinderLocation" == resultCallback!!.sourceId && AppMainConfig.instance
                .getBoolean("HISTORY_EOS_UPDATE_LOCATION", true)
        ) {
            doReturn = false
            refineTask = async({ location }) { result: Location? ->
                FragmentUtils.getNavigation(this).goBack()
                returnResult(result, false)
            }
        }
        // Reached only when neither branch above took over.
        if (doReturn) {
            // For type 98 without all permissions, the screen stays open and a snackbar offers the
            // app's system permission settings instead of returning.
            if (!permissionChecker!!.areAllPermissionsGranted() && location.type == 98) {
                val snackbar = SnackbarUtils.createSnackbar(rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.haf_permission_location_snackbar_action) { v: View? -> AppUtils.openSystemPermissionSettingsForApp(requireContext()) }
                snackbar.show()
            } else {
                // Navigates back before dispatching the result.
                FragmentUtils.getNavigation(this).goBack()
                returnResult(location, false)
            }
        }
    }

    fun returnResult(location: Location?, canceled: Boolean) {
        // The bundle always carries the callback id and the canceled flag; the location key is
        // present only for a non-null location, so a cancel and an empty submit both arrive
        // without one.
        val bundle = Bundle()
        bundle.putSerializable("LocationSearch.ResultId", resultCallback!!.id)
        bundle.putBoolean("LocationSearch.Canceled", canceled)
        if (location != null) {
            bundle.putLocation("LocationSearch.ResultLocation", location)
        }
        // Delivered to whatever listener is registered under the callback's sourceId; the nested
        // refining search uses "locSearchInternal", which onAttach listens to.
        FragmentResultManager.dispatchResult(resultCallback!!.sourceId, bundle)
    }

    /**
     * Hides the keyboard on any touch of the results list; returning false leaves the event to the
     * list so scrolling still works.
     */
    inner class KeyboardHideTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            AppUtils.hideKeyboard(requireContext(), rootView)
            return false
        }
    }

    inner class QueryTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        /**
         * Every text change, including setText from the clear and voice buttons, is sent to both
         * hub and adapter.
         */
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val query = charSequence.toString()
            viewModel.onQueryChanged(query)
            resultsAdapter.query = query
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    inner class ResultsRefreshWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Posted to the UI thread, with the same visibility rule as in onStart.
            AppUtils.runOnUiThread {
                val empty = inputField!!.text.isEmpty()
                clearButton?.visibility = if (empty) View.GONE else View.VISIBLE
                voiceButton?.visibility = if (empty) View.VISIBLE else View.GONE
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    inner class SubmitActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
            AppUtils.hideKeyboard(requireContext(), rootView)
            // Acts only when submitOnEnter is set and the call comes from an IME action without
            // key event or from the Enter key; other events are still consumed, since the method
            // always returns true.
            if (searchConfig!!.submitOnEnter
                && (keyEvent == null || keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                val queryString = inputField!!.text.toString()
                var locationResult: Location? = null
                // Non-empty text becomes a free-text Location built from the raw query; empty text
                // returns a null location with Canceled false.
                if (queryString.isNotEmpty()) {
                    locationResult = Location(queryString, 0, null, 0, 0, null, -1, null, true, null, 0, 0, false, 0, null, null, null, null, null, null, true, null, null, null, null, MapDisplayMode.DEFAULT, null, true, true, null, null, null, null)
                }
                // The result is dispatched before navigating back, the reverse of the order in
                // handleLocationSelected.
                returnResult(locationResult, false)
                FragmentUtils.getNavigation(this@LocationSearchFragment).goBack()
            }
            return true
        }
    }

    inner class ClearClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Clearing goes through the text watchers, which reset the query to "" and swap the
            // buttons.
            inputField!!.setText("")
        }
    }

    inner class PositionCallback : LocationSearchAdapter.Listener {
        /** The screen that the adapter's rows report their clicks to. */
        val fragment: LocationSearchFragment
            get() = this@LocationSearchFragment

        override fun onCurrentPositionRequested(viewId: Int) {
            // Without all permissions only a snackbar pointing to system settings is shown.
            if (!permissionChecker!!.areAllPermissionsGranted()) {
                val snackbar = SnackbarUtils.createSnackbar(rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.haf_permission_location_snackbar_action) { v: View? -> AppUtils.openSystemPermissionSettingsForApp(requireContext()) }
                snackbar.show()
            } else {
                // Any running resolver is cancelled so only the newest request reports back.
                if (positionResolver != null) {
                    positionResolver!!.cancel()
                }
                // The found point is handed to the adapter together with the requesting viewId; a
                // null location or geo point is ignored.
                positionResolver = CurrentPositionResolver(requireActivity(),
                    permissionsRequest,
                    null,
                    { location: Location?, _: Int -> location?.geoPoint?.let { resultsAdapter.onPositionFound(it, viewId) } },
                    0).setShowErrorDialog(true).setShowWaitDialog(false)
                // Runs the resolver on a new thread, with an error dialog but no wait dialog.
                positionResolver!!.startOnNewThread()
            }
        }
    }

    inner class CurrentLocationListener : ILocationServiceListener {
        /**
         * A live fix cancels the pending last-location lookup; the point reaches the adapter on
         * the UI thread.
         */
        override fun onLocationFound(geoPositioning: GeoPositioning) {
            if (lastLocationTask != null) {
                lastLocationTask!!.cancel()
            }
            val point = geoPositioning.point
            AppUtils.runOnUiThread { resultsAdapter.onLastPositionFound(point) }
        }

        /**
         * Timeouts and errors are ignored, so the adapter keeps the last point it got.
         */
        override fun onTimeout() {}
        override fun onError(errorType: ILocationServiceListener.ErrorType) {}
    }

    inner class RequestLocationListener : ILocationServiceListener {
        override fun onLocationFound(geoPositioning: GeoPositioning) {
            // Forwards the one-shot fix to the hub; timeouts and errors are ignored, leaving the
            // hub's location as it was.
            viewModel.onLocationChanged(geoPositioning)
        }

        override fun onTimeout() {}
        override fun onError(errorType: ILocationServiceListener.ErrorType) {}
    }

    companion object {
        const val UNUSED_COUNTER = 0
    }
}

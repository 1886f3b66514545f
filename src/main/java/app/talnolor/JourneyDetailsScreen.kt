/*
 * A dialog fragment shows one journey, switching a single child container between a stop list
 * fragment and a map screen. newInstance stores the journey and reference stop as argument
 * strings. onCreateView reads them back, gives the journey to a shared view model and builds the
 * list fragment. Later journey updates come back through setJourneyAndRefresh, which redraws the
 * map route and the header views. The menu actions created in init switch between list and map
 * through showFragment, which calls updateMenuVisibility after each switch. isShowingMap lets
 * onCreateView bring back whichever child was last shown when the view is recreated.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.UiThread
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred

open class JourneyDetailsScreen : TalnolorDialogFragment() {

    private val zeroIndex = 0
    private var isShowingMapFragment = false

    /**
     * True only when TRAININFO_SHOW_TAKE_AS_MY_TRAIN is not "0", a journey is present, its stop
     * sequence is loaded and it has a my-train stop. For example, config "1" with stops not yet
     * loaded gives false, so updateViews keeps the button hidden until a later update brings the
     * stops.
     */
    open fun canTakeAsMyTrain(): Boolean {
        val showTakeAsMyTrain = AppMainConfig.instance.getString(
            "TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0"
        )
        if (showTakeAsMyTrain.equals("0")) return false
        val journey = journey ?: return false
        return journey.hasStopSequenceLoaded() && journey.allStops.getMyTrainStop() != null
    }

    /**
     * The three actions are assigned once in the init block; updateMenuVisibility only changes
     * their visibility, never replaces them.
     */
    private val mapAction: SimpleMenuAction
    private val listAction: SimpleMenuAction
    private val refreshAction: MenuAction
    private var mapScreen: MapScreen? = null
    /**
     * The stop list child is built only on the first onCreateView, when rootView is still null,
     * and is kept across later view recreations.
     */
    private var fragment: JourneyDetailsFragment? = null
    @JvmField protected var journey: Journey? = null
    /**
     * Kept after onDestroyView; when it is present, onCreateView reuses it and skips inflating and
     * reading the arguments again.
     */
    private var rootView: ViewGroup? = null
    internal var directionView: JourneyDirectionView? = null
    private var image: ImageView? = null
    private var takeAsMyTrainButton: View? = null
    private var useAsDepartureButton: View? = null
    private var offlineText: View? = null
    private lateinit var journeyDetailsViewModel: JourneyDetailsViewModel
    @JvmField var mapViewModel: MapViewModel? = null
    /**
     * True while the current child is the MapScreen. onCreateView reads it to restore the same
     * child, and updateMenuVisibility reads it to pick the menu actions.
     */
    private var isShowingMap = false
    private var placeholder: Placeholder? = null

    /**
     * Creates one Placeholder on first call and returns that same instance on every later call.
     */
    fun getPlaceholder(): Placeholder {
        if (placeholder == null) {
            placeholder = Placeholder()
        }
        return placeholder!!
    }

    /**
     * Does nothing without a journey, or before showMap has set mapViewModel. Otherwise the
     * journey is removed from the map and then added again asynchronously. When the deferred add
     * completes, JourneyMapZoomCallback gets the result, and the wait is bound to
     * viewLifecycleOwner.
     */
    fun refreshMapRoute() {
        val currentJourney = journey
        if (currentJourney != null && mapViewModel != null) {
            mapViewModel!!.removeFromMap(currentJourney)
            val journeyMapTask = mapViewModel!!.addToMapAsync(currentJourney)
            journeyMapTask.awaitDeferred(JourneyMapZoomCallback(this), viewLifecycleOwner)
        }
    }

    /**
     * Before the container is replaced, the outgoing child is unbound and the incoming one is
     * bound to this scope. This is checked for both the map screen and the list fragment. The
     * flags and the menu are updated right away, even though the commit runs later.
     */
    fun showFragment(newFragment: TalnolorDialogFragment, isMapFragment: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        if (mapScreen != null) {
            if (newFragment != mapScreen) {
                mapScreen!!.unbind()
            } else {
                mapScreen!!.bindToScope(this)
            }
        }
        val currentFragment = fragment
        if (currentFragment != null) {
            if (newFragment != currentFragment) {
                currentFragment.unbind()
            } else {
                currentFragment.bindToScope(this)
            }
        }
        // Only the switch to the map fades in and out; the list appears without an animation.
        if (isMapFragment) {
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out)
        }
        transaction.replace(
            de.talnolor.spf.R.id.fragment_journeydetails,
            newFragment
        ).commit()
        isShowingMapFragment = isMapFragment
        isShowingMap = newFragment is MapScreen
        // The menu follows the child just shown: the map offers the list, the list the map.
        updateMenuVisibility()
    }

    /**
     * The map screen is built on first use, with USE_MAP_FLYOUT choosing the flyout, and reused on
     * later calls. Each call tracks the screen view, shows the map, looks up its view model and
     * redraws the route.
     */
    fun showMap() {
        if (mapScreen == null) {
            val trackMarker = MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
            mapScreen = MapScreen.Factory.create(
                "default", zoomOnCurrentLocation = true, useNewFlyout = trackMarker, buttonMask = 16
            )
            mapScreen!!.disableTrm()
        }
        Webbug.trackScreen(requireActivity(), "map", Webbug.Param("type", "routedetails"))
        showFragment(mapScreen!!, true)
        // This must come before refreshMapRoute, which does nothing while mapViewModel is null.
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen!!)
        refreshMapRoute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // journeyDetailsViewModel is lateinit and keyed by this fragment's scope key. It has to be
        // set here, before onCreateView and the menu actions read it.
        journeyDetailsViewModel = FragmentUtils.getViewModelProvider(requireActivity(), this, FragmentManagers.scopeKey(this)).get(JourneyDetailsViewModel::class.java)
    }

    /**
     * Subclasses may override this. By default, tapping any stop in the list opens the map.
     */
    open fun createMapCallback(): JourneyDetailsAdapter.StopCallbacks {
        return object : JourneyDetailsAdapter.StopCallbacks { override fun onStopClicked(anchor: View, stop: Stop) = showMap() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // On a reused root, only the child container is emptied. The journey, the list fragment
        // and the view lookups stay from the first creation.
        if (rootView != null) {
            rootView!!.findViewById<ViewGroup>(de.talnolor.spf.R.id.fragment_journeydetails)
                ?.removeAllViews()
        } else {
            arguments?.let { bundle ->
                val journeyString = bundle.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY")
                journey = if (journeyString != null) GsonFactory.deserializeJourney(journeyString) else null
                // Seeds the shared view model only when it holds no journey yet, so a journey
                // already there is not overwritten. If the serialized journey lacks its stop
                // sequence, it is requested.
                if (journey != null && journeyDetailsViewModel.journeyLiveData.value == null) {
                    journeyDetailsViewModel.journeyLiveData.value = journey
                    if (!journey!!.hasStopSequenceLoaded()) {
                        journeyDetailsViewModel.getStopSequence()
                    }
                }
                val stopJson = bundle.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP")
                val initialReferenceStop = if (stopJson != null) GsonFactory.parseStop(stopJson) else null
                // Refresh is allowed unless the journey has operator stops while refresh is
                // restricted, and never in offline search mode. Example: operator stops present
                // and refresh restricted gives false. With no operator stops it gives true unless
                // the mode is offline. hasOperatorStops reads the journey assigned just above.
                val refreshAllowed =
                    (!hasOperatorStops() || !AppMainConfig.instance.isRefreshRestricted()) &&
                        AppMainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE
                fragment = JourneyDetailsFragment().apply {
                    arguments = Bundle().apply {
                        initialReferenceStop?.let {
                            putString(
                                "de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP",
                                JsonStop(it).toString()
                            )
                        }
                        putBoolean(
                            "de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED",
                            refreshAllowed
                        )
                    }
                }
                // Runs after fragment is assigned, because in list mode updateMenuVisibility reads
                // fragment.canShowMap().
                updateMenuVisibility()
            }
            rootView = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_journey_details,
                container,
                false
            ) as ViewGroup
            directionView = rootView!!.findViewById(de.talnolor.spf.R.id.journey_details_head)
            image = rootView!!.findViewById(de.talnolor.spf.R.id.view_journey_details_image)
            takeAsMyTrainButton = rootView!!.findViewById(
                de.talnolor.spf.R.id.button_journey_details_take_as_my_train
            )
            useAsDepartureButton = rootView!!.findViewById(
                de.talnolor.spf.R.id.button_my_train_use_as_departure
            )
            offlineText = rootView!!.findViewById(de.talnolor.spf.R.id.text_offline)
            takeAsMyTrainButton?.setOnClickListener {
                // (was ViewClickAction 25) this journey becomes my train, shown by the my-train stack
                TripPlannerState.instance.liveState.value = journey
                // With TRAININFO_TAKE_AS_MY_TRAIN_SETS_START on, a trip search starts from the
                // first stop. Otherwise the app navigates to the my-train screen.
                if (AppMainConfig.instance.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
                    showFirstStopLocation()
                } else {
                    FragmentUtils.getNavigation(this).navigate(MyTrain.createScreen(requireActivity()), MyTrain, 12)
                }
            }
            useAsDepartureButton?.setOnClickListener { showFirstStopLocation() }
        }
        // The observers are registered on every view creation and bound to viewLifecycleOwner, so
        // they go away with the view. The loading state disables refresh while loading, and
        // errorMessages toggles the visibility of the header's inner directionView.
        journeyDetailsViewModel.journeyUpdates.observe(
            viewLifecycleOwner) { setJourneyAndRefresh(this, it) }
        journeyDetailsViewModel.loadingState.observe(
            viewLifecycleOwner) { refreshAction.enabled = !it }
        journeyDetailsViewModel.errorMessages.observe(
            viewLifecycleOwner) { visible -> directionView?.let { ViewUtils.setVisible(it.directionView, visible) } }
        // The stop callbacks are attached again on every view creation. Then the map or the list
        // is restored according to isShowingMap.
        fragment!!.stopCallbacks = createMapCallback()
        if (isShowingMap) {
            showMap()
        } else {
            showFragment(fragment!!, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // mapScreen is cleared only here, so across view recreation showMap reuses the same map
        // screen.
        mapScreen = null
    }

    /**
     * When the view goes away, the journey is taken off the map and the map screen is unbound, but
     * mapScreen itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mapScreen != null) {
            if (mapViewModel != null) {
                mapViewModel!!.removeFromMap(journey)
            }
            mapScreen!!.unbind()
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "route-details")
        updateViews()
        isShowingMapFragment = false
    }

    @UiThread
    private fun updateViews() {
        // Views change only while the fragment is resumed. onResume calls this again, so a journey
        // set while paused is shown on resume.
        if (!isResumed) return
        directionView?.setJourney(
            journey, AppMainConfig.instance.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false)
        )
        ViewUtils.setVisible(takeAsMyTrainButton, canTakeAsMyTrain())
        // The offline note appears when the journey has operator stops and the search method is
        // not offline.
        ViewUtils.setVisible(offlineText, hasOperatorStops() && MainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE)
        ViewUtils.setVisible(useAsDepartureButton, isUseAsDepartureEnabled())
    }

    /**
     * Subclasses override this to show the use-as-departure button; by default it stays hidden.
     */
    open fun isUseAsDepartureEnabled(): Boolean {
        return false
    }

    fun hasOperatorStops(): Boolean {
        // False when there is no journey or its stop sequence is not loaded yet.
        return journey != null && journey!!.hasStopSequenceLoaded() && journey!!.allStops.containsOperatorStops()
    }

    fun showFirstStopLocation() {
        // Without loaded stops there is no first stop to read, so the method returns.
        if (journey == null || !journey!!.hasStopSequenceLoaded()) return
        // Builds a trip search starting at the first stop's location, carrying the journey and
        // that stop as the reference. It is executed through this fragment's navigation.
        ConnectionRequestParams(
            journey!!.allStops.getStop(zeroIndex).location,
            null,
            null
        ).also {
            it.journey = journey
            it.referenceStop = journey!!.allStops.getStop(zeroIndex)
            TripSearchScreen.Builder().apply {
                requestParams = it
                setWithin(200)
            }.execute(FragmentUtils.getNavigation(this))
        }
    }

    override fun getToolbarConfig(): TrmLocationRequest? {
        return TrmLocationRequest(7)
    }

    inner class Placeholder

    companion object {
        /**
         * Set the journey for the details screen to display
         */
        @JvmStatic
        fun setJourneyAndRefresh(screen: JourneyDetailsScreen, journey: Journey?) {
            // The journey is assigned first, because refreshMapRoute and updateViews both read the
            // field.
            screen.journey = journey
            screen.refreshMapRoute()
            screen.updateViews()
        }

        /**
         * @param reference optional reference stop
         */
        @JvmStatic
        fun newInstance(journey: Journey?, reference: Stop?): JourneyDetailsScreen {
            // The journey and the reference stop become argument strings under the keys
            // onCreateView reads. Either can be missing; for example, a null journey leaves out
            // the journey key, and onCreateView then sets journey to null.
            val screen = JourneyDetailsScreen()
            val arguments = Bundle()
            if (journey != null) {
                arguments.putString(
                    "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY", GsonFactory.serializeJourney(journey)
                )
            }
            reference?.let {
                arguments.putString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP", JsonStop(it).toString())
            }
            screen.arguments = arguments
            return screen
        }
    }

    /**
     * Sets the title and registers the three menu actions. Their Runnables read fragment and
     * journeyDetailsViewModel when clicked, not when the screen is constructed.
     */
    init {
        setTitle(R.string.haf_title_journey_details)
        hasDefaultActions = true
        mapAction = addSimpleMenuAction(
            R.string.haf_show_map,
            R.drawable.haf_action_map,
            0,
            Runnable { showMap() }
        )
        listAction = addSimpleMenuAction(
            R.string.haf_show_list,
            de.talnolor.android.R.drawable.haf_action_connection,
            0,
            Runnable { showFragment(fragment!!, false) }
        )
        refreshAction =
            addMenuAction(RefreshMenuAction(5, Runnable { journeyDetailsViewModel.refreshJourneyDetails() }))
    }

    /**
     * In map mode, only the list action shows. In list mode, refresh needs refresh enabled in
     * config, a search method other than offline, and either unrestricted refresh or no operator
     * stops; for example, restricted refresh with operator stops hides it. The map action needs
     * JOURNEY_DETAILS_MAP_COMMAND (default true) and fragment.canShowMap().
     */
    fun updateMenuVisibility() {
        if (isShowingMap) {
            mapAction.isVisible = false
            refreshAction.isVisible = false
            listAction.isVisible = true
        } else {
            val showRefreshAccordingToM3 =
                !AppMainConfig.instance.isRefreshRestricted() || !hasOperatorStops()
            refreshAction.isVisible =
                AppMainConfig.instance.isRefreshEnabled() && showRefreshAccordingToM3 && AppMainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE
            mapAction.isVisible =
                AppMainConfig.instance.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && fragment!!.canShowMap()
            listAction.isVisible = false
        }
    }
}

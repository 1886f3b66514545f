/*
 * Holds the state of a map screen as LiveData and StateFlow fields, which screens observe and
 * which the public methods write through updateValue, updateEvent and triggerEvent. The companion
 * gets one instance per scope name from a scoped store, so screens that share a scope share the
 * instance. Objects put on the map go through addToMapAsync: a coroutine builds their MapData and
 * appends it to the mapDataObjects set, and removeFromMap cancels a build still pending and
 * filters the set. Zoom requests pass through applyZoomBuilder, which checks single points against
 * the bounds that setMapMode derives from the loaded map configuration. Changes to the quick
 * selection groups rebuild the layer map through a forever observer that onCleared removes.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import app.talnolor.LiveMapFilter
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.HaitiLayer
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.maps.utils.getGeoRect
import de.talnolor.proguard.Keep
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import app.talnolor.CameraFollowMode
import app.talnolor.Connection
import app.talnolor.ConnectionFocus
import app.talnolor.ConnectionSection
import app.talnolor.ExpandCollapseAnimators
import app.talnolor.FlyoutRequest
import app.talnolor.MapCameraHelper
import app.talnolor.MapDataKey
import app.talnolor.MapDataState
import app.talnolor.LocationEventList as MapEvents
import app.talnolor.MapHintKey
import app.talnolor.LiveMapFilterState
import app.talnolor.ActionHint
import app.talnolor.MapModeChange
import app.talnolor.MapModeLayerSet
import app.talnolor.SearchTarget
import app.talnolor.DataView
import app.talnolor.MobilityMapState
import app.talnolor.MapStateTracker
import app.talnolor.MapStyling
import app.talnolor.LiveMapState
import app.talnolor.MapSelection
import app.talnolor.LocationSearchParams
import app.talnolor.LocationListViewModel
import app.talnolor.LocationRequestTask
import app.talnolor.FragmentUtils
import androidx.fragment.app.FragmentActivity
import app.talnolor.triggerEvent
import app.talnolor.updateEvent
import app.talnolor.MapLocationRequest
import app.talnolor.updateValue
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.talnolor.AlternateLocationIcon
import de.talnolor.data.MapGeometry
import lib.app.ui.NavigationScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built by BundledAndroidViewModelFactory with the Application and the argument bundle; the config
 * name, scope and flyout flags are read from that bundle once, at construction.
 */
@Keep
public class MapViewModel(application: Application, arguments: Bundle) :
    BundledAndroidViewModel(application, arguments) {

    /**
     * Listener for a location being selected or removed; instances are kept in onSelectedListener
     * and removalListener.
     */
    public interface LocationCallback {
        public fun onLocationSelected(location: Location)
        public fun onLocationRemoved(location: Location)
    }

    /** Takes a location that the map's flyout offers as a trip's start or destination. */
    public interface StartDestinationCallback {
        public fun setStartLocation(location: Location)
        public fun setDestLocation(location: Location)
    }

    /**
     * Keys of the argument bundle, and the factories that look up an instance in a store bound to
     * a scope name, so every caller with the same scope gets the same object.
     */
    public companion object {
        public const val ARG_CONFIG_NAME: String = "de.talnolor.map.ARG_CONFIG_NAME"
        public const val ARG_VIEWMODEL_SCOPE: String = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"
        /**
         * Read into zoomInitiallyOnCurrentPosition, which is true when the key is absent.
         */
        public const val ARG_HAS_INIT_ZOOM: String = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"
        public const val ARG_DETAILED_FLYOUT: String = "de.talnolor.map.ARG_DETAILED_FLYOUT"
        /**
         * Read into simpleFlyoutButtonMask, which is 0 when the key is absent.
         */
        public const val ARG_SIMPLE_FLYOUT_BUTTON_MASK: String = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"

        /**
         * The scope comes from the fragment's arguments, else from FragmentUtils' default name for
         * that fragment, so this never fails for lack of a scope; requireArguments throws if the
         * fragment has no arguments at all. The fragment is also the lifecycle owner unless
         * another one is passed. The fragment's own argument bundle gets the scope written into
         * it.
         */
        @JvmStatic
        @JvmOverloads
        public fun forScreen(
            activity: ComponentActivity,
            mapScreen: Fragment,
            lifecycleOwner: LifecycleOwner? = null
        ): MapViewModel {
            val scope = getScopeName(mapScreen.requireArguments())
                    ?: FragmentUtils.getDefaultScopeName(mapScreen)
            return createViewModel(scope, lifecycleOwner ?: mapScreen, activity, mapScreen.requireArguments())
        }

        /**
         * Unlike forScreen there is no fallback scope: a bundle with neither a scope nor the
         * config name "mobilitymap" or "livemap" throws IllegalArgumentException.
         */
        @JvmStatic
        public fun forBundle(
            activity: ComponentActivity,
            lifecycleOwner: LifecycleOwner,
            bundle: Bundle
        ): MapViewModel {
            return getScopeName(bundle)?.let { createViewModel(it, lifecycleOwner, activity, bundle) }
                ?: throw IllegalArgumentException("ViewModel scope not defined for this arguments")
        }

        // Without an explicit scope only the mobility map and the live map share a view model by their config name
        private fun getScopeName(bundle: Bundle): String? {
            // Example: a bundle without a scope and with config "livemap" yields "livemap"; with
            // config "default", or with no config, it yields null.
            var s = bundle.getString(ARG_VIEWMODEL_SCOPE)
            if (s == null) {
                s = bundle.getString(ARG_CONFIG_NAME)
                if (s != "mobilitymap" && s != "livemap") {
                    s = null
                }
            }
            return s
        }

        /**
         * The scope is written back into the arguments before the lookup, so a new instance's
         * scopeName equals the key of its store. ViewModelProvider returns the instance already in
         * the store, if there is one, and the factory and these arguments are then ignored.
         */
        private fun createViewModel(
            scope: String,
            lifecycleOwner: LifecycleOwner,
            activity: ComponentActivity,
            arguments: Bundle
        ): MapViewModel {
            arguments.putString(ARG_VIEWMODEL_SCOPE, scope)
            // The activity must be a FragmentActivity; the cast throws a ClassCastException
            // otherwise.
            val store = FragmentUtils.getScopedViewModelStore(activity as FragmentActivity, lifecycleOwner, scope)
            return ViewModelProvider(store, BundledAndroidViewModelFactory(activity.application, arguments))
                .get(MapViewModel::class.java)
        }
    }

    public var zoomRequestCount: Int = 0
    /**
     * Set by zoomToBoundingBox when it cannot build a zoom from the bounding box at once.
     */
    public var zoomRequested: Boolean = false
    public var mapModeLayers: MapModeLayerSet? = null
    /**
     * Set by onMapReady and cleared by onMapDestroyed.
     */
    public var mapInitialized: Boolean = false
    public var pendingFlyout: FlyoutRequest? = null
    public var onSelectedListener: LocationCallback? = null
    public var removalListener: LocationCallback? = null
    /** The screen that plans with the map (set by it), else the fallback, takes the flyout's start/destination. */
    public var locationCallback: StartDestinationCallback? = null
    public var fallbackLocationCallback: StartDestinationCallback? = null

    /**
     * The mobility map state; setMapMode and setQuickSelectionEnabled write changed copies back
     * into it.
     */
    public val quickSelectionSource: MobilityMapSettingsLiveData = MobilityMapSettingsLiveData(this)

    /**
     * The feature groups, or an empty list while the state is null; distinctUntilChanged keeps an
     * equal list from calling updateLayers again.
     */
    public val quickSelectionGroups: LiveData<List<QuickSelectionGroup>> =
        quickSelectionSource.map { it?.featureGroups ?: emptyList() }.distinctUntilChanged()

    /**
     * Observed forever from construction, so updateLayers runs on every group change even when no
     * screen is observing; onCleared removes it, because a forever observer stays registered
     * whatever the lifecycle.
     */
    private val quickSelectionObserver: Observer<List<QuickSelectionGroup>> =
        Observer<List<QuickSelectionGroup>> { updateLayers() }.also {
            quickSelectionGroups.observeForever(it)
        }

    /**
     * Each of these values falls back to the shown default when its key is missing from the
     * arguments.
     */
    public val configName: String = arguments.getString(ARG_CONFIG_NAME, "default")
    public val scopeName: String = arguments.getString(ARG_VIEWMODEL_SCOPE, "default")
    public val zoomInitiallyOnCurrentPosition: Boolean = arguments.getBoolean(ARG_HAS_INIT_ZOOM, true)
    public val detailedFlyout: Boolean = arguments.getBoolean(ARG_DETAILED_FLYOUT, true)
    public val simpleFlyoutButtonMask: Int = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)

    private val zoomLiveData: MutableLiveData<SearchTarget> = MutableLiveData()
    /**
     * The current selection, written by select and exposed as zoomSourceLive.
     */
    private val zoomSource: SelectionLiveData = SelectionLiveData(this)
    /**
     * -1 means that no message is active; setActiveMessageIndex writes it.
     */
    private var activeMessageIndex: MutableLiveData<Int> = MutableLiveData(-1)
    /**
     * Extra layers that updateLayers merges into each result under their own ids.
     */
    private val haitiLayers: ArraySet<HaitiLayer> = ArraySet()
    public val mapDataCache: MapCameraHelper = MapCameraHelper()
    public val mapDataFlow = mapDataCache.events
    private val _serviceAreas: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    public val serviceAreas: StateFlow<List<Any>> = _serviceAreas
    /**
     * Layer id mapped to the set of keys to show for it and the layer itself; updateLayers emits a
     * whole new map each time.
     */
    private val _haitiLayers: MutableStateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>> =
        MutableStateFlow(emptyMap())

    public val mapPaddingLiveData: MutableLiveData<DataView> = MutableLiveData()
    private val visibleState: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Starts as an empty Rect; setMapPaddingTop replaces only the top side.
     */
    private val mapPaddingRect: MutableLiveData<Rect> = MutableLiveData(Rect())
    /**
     * Builds still running, keyed by the origin object (by equals and hashCode), so that
     * removeFromMap can cancel one. It is touched only from coroutines on viewModelScope, whose
     * dispatcher is the main thread.
     */
    private val _pendingMapDataObjects: LinkedHashMap<Any, Job> = LinkedHashMap()
    /**
     * Each add or remove emits a new set; a StateFlow emits nothing when the new set equals the
     * old one.
     */
    public val _mapDataObjects: MutableStateFlow<Set<MapDataState>> = MutableStateFlow(emptySet())
    public val mapDataObjects: StateFlow<Set<MapDataState>> = _mapDataObjects
    private val mapMessages: MutableLiveData<MapHintKey> = MutableLiveData()
    private val zoomPositionEvents: MutableLiveData<Event<ZoomPositionBuilder>> = MutableLiveData()

    /**
     * Wall-clock millis of the last zoom that was emitted; getCameraZoomPosition compares it with
     * lastCameraTime.
     */
    public var lastZoomTime: AtomicLong = AtomicLong()
        private set

    private val cameraEvents: MutableLiveData<Event<CameraEvent>> = MutableLiveData()

    public var lastCameraTime: AtomicLong = AtomicLong()
        private set

    private val geoEvents: MutableLiveData<Event<GeoEvent>> = MutableLiveData()
    val expandingState: MutableLiveData<Boolean> = MutableLiveData()

    /** The content description of the map where a module shows it as a preview (the home screen's map). */
    val previewMapContentDescription: MutableLiveData<String> = MutableLiveData()
    private val backgroundTaskEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val journeyHandleData: MutableLiveData<String> = MutableLiveData()
    private val flyoutEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val navigationEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val routeEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val searchEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    public val journeyEvents: MutableLiveData<Event<Journey>> = MutableLiveData()
    private val bookTaxiEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val qrCodeEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val viewEvents: MutableLiveData<Event<View>> = MutableLiveData()
    private val tripSearchEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * Starts from the MainConfig flag, which is true when the key is not set.
     */
    public val crosshairEnabled: MutableLiveData<Boolean> =
        MutableLiveData(MainConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true))
    public val currentPositionEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    /** The opacity (0..1) that the location flyout's slider sets for the reachability overlay. */
    public val reachabilityOpacity: MutableLiveData<Float> = MutableLiveData(1f)
    public val bearingMode: MutableLiveData<BearingUpdateMode> = MutableLiveData()
    public val expandAnimations: MutableLiveData<List<ExpandCollapseAnimators>> = MutableLiveData(ArrayList())
    private val expandingFlag: MutableLiveData<Boolean> = MutableLiveData()
    public val nearbyJourneyEvents: MutableLiveData<Event<NearbyJourneyParams>> = MutableLiveData()
    private val mapModeState: MutableLiveData<MapModeChange> = MutableLiveData()
    private val mapFitEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * The largest area allowed: applyZoomBuilder refuses a single-point zoom outside it.
     * setMapMode sets it.
     */
    private val boundsRect: MutableLiveData<GeoRect?> = MutableLiveData()
    /**
     * The default area that zoomToBoundingBox and current-position zooms use; setMapMode sets it.
     */
    private val initialBoundsRect: MutableLiveData<GeoRect?> = MutableLiveData()
    private val boundsRectAlias2: MutableLiveData<GeoRect> = MutableLiveData()
    /**
     * Set true by an animated zoom(MapData) and false by setJourney; one of the inputs of
     * mapLayersLive.
     */
    private val selectionFlag: MutableLiveData<Boolean> = MutableLiveData()
    public val listFlyoutFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    private val productMap: MutableLiveData<Map<String, Journey>> = MutableLiveData(emptyMap())
    public val journeyHandleState: MutableLiveData<String?> = MutableLiveData()
    public val bookingFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    private val zoomLevelLiveData: MutableLiveData<Float> = MutableLiveData()
    private val tripSearchFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    public val productState: ProductStateLiveData = ProductStateLiveData(this)

    /**
     * The liveData builder runs the loader on the IO dispatcher once the LiveData first gets an
     * active observer; until then its value, and each value mapped from it, is unset.
     */
    public val mapConfiguration: LiveData<MapConfiguration> = liveData {
        emit(withContext(Dispatchers.IO) { MapConfigurationLoader(this@MapViewModel).load() })
    }

    public val mapConfigurationSource: MapStateTracker = MapStateTracker()

    public var currentPositionFlag: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * These flags follow mapConfiguration and have no value until the configuration has been
     * loaded.
     */
    public val currentPositionLive: LiveData<Boolean> =
        mapConfiguration.map { it.isCurrentPositionEnabled }
    public val boundingBoxLive: LiveData<Boolean> =
        mapConfiguration.map { it.isShowBoundingBoxEnabled }
    public val listFlyoutLive: LiveData<Boolean> =
        mapConfiguration.map { it.isShowListFlyoutEnabled }
    public val networkLayerLive: LiveData<Boolean> =
        mapConfiguration.map { it.networkLayer != null }
    public val bookTaxiLive: LiveData<Boolean> = mapConfiguration.map { it.isBookTaxiEnabled }
    public val tripSearchLive: LiveData<Boolean> = mapConfiguration.map { it.isTripSearchEnabled }
    public val qrCodeLive: LiveData<Boolean> = mapConfiguration.map { it.isQrCodeEnabled }
    public val navigationDrawerLive: LiveData<Boolean> = mapConfiguration.map {
        it.isShownInNavigationDrawer()
    }

    public val flyoutLive: LiveData<SearchTarget?> = multiMapLiveData(zoomLiveData, visibleState, NullableSelector)
    /**
     * Read-only view of activeMessageIndex.
     */
    public val zoomStateLive: LiveData<Int> = activeMessageIndex
    public val haitiLayersState: StateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>> = _haitiLayers
    public val zoomSourceLive: LiveData<MapSelection?> = zoomSource
    /**
     * The map's zoom level; updateLayers does nothing until this has a value.
     */
    public val zoomLevelEvents: MutableLiveData<Float> = MutableLiveData()
    public val paddingLive: LiveData<DataView> = mapPaddingLiveData
    public val paddingRectLive: LiveData<Rect> = mapPaddingRect
    public val visibleLive: LiveData<Boolean> = visibleState
    public val messagesLive: LiveData<MapHintKey> = mapMessages
    public val zoomEventsLive: LiveData<Event<ZoomPositionBuilder>> = zoomPositionEvents
    public val cameraLive: LiveData<Event<CameraEvent>> = cameraEvents
    public val geoEventsLive: LiveData<Event<GeoEvent>> = geoEvents
    public val expandingLive: LiveData<Boolean> = expandingState
    public val backgroundLive: LiveData<Event<Unit>> = backgroundTaskEvents
    public val journeyHandleLive: LiveData<String> = journeyHandleData
    public val flyoutEventsLive: LiveData<Event<Unit>> = flyoutEvents
    public val navigationLive: LiveData<Event<Unit>> = navigationEvents
    public val routeLive: LiveData<Event<Unit>> = routeEvents
    public val searchLive: LiveData<Event<Unit>> = searchEvents
    public val journeyLive: LiveData<Event<Journey>> = journeyEvents
    public val bookTaxiEventsLive: LiveData<Event<Unit>> = bookTaxiEvents
    public val qrCodeEventsLive: LiveData<Event<Unit>> = qrCodeEvents
    public val viewLive: LiveData<Event<View>> = viewEvents
    public val tripSearchEventsLive: LiveData<Event<Unit>> = tripSearchEvents
    public val crosshairLive: LiveData<Boolean> = crosshairEnabled
    public val currentPositionEnabledLive: LiveData<Boolean> = currentPositionEnabled
    public val bearingLive: LiveData<BearingUpdateMode> = bearingMode
    public val expandAnimationsLive: LiveData<List<ExpandCollapseAnimators>> =
        expandAnimations.map { it }
    public val expandingFlagLive: LiveData<Boolean> = expandingFlag
    public val mapFitLive: LiveData<Event<Unit>> = mapFitEvents
    public val mapModeLive: LiveData<MapModeChange> = mapModeState
    public val boundsLive: LiveData<GeoRect?> = boundsRect
    public val initialBoundsLive: LiveData<GeoRect?> = initialBoundsRect
    public val boundsRectLive: LiveData<GeoRect> = boundsRectAlias2
    public val quickSelectionLive: LiveData<MobilityMapState?> = quickSelectionSource
    public val quickSelectionActiveLive: LiveData<Boolean> =
        multiMapLiveData(zoomStateLive, quickSelectionLive, QuickSelectionVisibilitySelector)
    public val productsLive: LiveData<LiveMapState?> = productState
    public val listFlyoutFlagLive: LiveData<Boolean> = listFlyoutFlag
    public val productMapLive: LiveData<Map<String, Journey>> = productMap

    /** The area the map shows, from its camera moves (the live map loads its trains there). */
    public val mapBounds: MutableLiveData<GeoRect?> = MutableLiveData()

    /** The live map's line or journey filter; none by default. */
    public val liveMapFilter: MutableLiveData<LiveMapFilter?> = MutableLiveData(LiveMapFilter())

    /** The live map's trains of the area shown, keyed by journey handle (LiveMapRefresher). */
    public fun setLiveMapJourneys(journeys: List<Journey>) {
        // Journeys that share the same handle data keep only the last one, since associateBy
        // overwrites earlier keys.
        updateValue(productMap, journeys.associateBy { it.handle.data })
    }
    public val journeyHandleStateLive: LiveData<String?> = journeyHandleState
    public val bookingFlagLive: LiveData<Boolean> = bookingFlag
    public val zoomLevelLive: LiveData<Float> = zoomLevelLiveData
    public val tripSearchFlagLive: LiveData<Boolean> = tripSearchFlag

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    public val mapLayersFlow: LiveData<LiveMapFilterState> = MapLayersFlow(mapDataObjects, this).asLiveData()

    /**
     * A MediatorLiveData observes its sources only while it has active observers itself, so the
     * updaters run only then.
     */
    public val mapLayersMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        mediator.addSource(mapConfiguration, LiveMapButtonUpdater(mediator))
        mediator.addSource(mapLayersFlow, LiveMapFilterUpdater(mediator, this))
    }

    public val mapLayersLive: LiveData<CameraFollowMode> = multiMapLiveData(
        cameraLive,
        journeyHandleStateLive,
        selectionFlag,
        CameraFollowModeResolver
    )

    public val flyoutRequests: SelectedFlyoutLiveData = SelectedFlyoutLiveData(this)
    public val flyoutRequestsAlias: LiveData<FlyoutRequest?> = flyoutRequests

    public val connectionFocus: MutableLiveData<ConnectionFocus> = MutableLiveData()
    public val connectionFocusLive: LiveData<ConnectionFocus> = connectionFocus

    public val pointEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    public val pointEventsAlias: LiveData<Event<Unit>> = pointEvents

    public val sectionEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    public val sectionEventsAlias: LiveData<Event<Unit>> = sectionEvents

    private val backgroundEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    public val backgroundEventsAlias: LiveData<Event<Unit>> = backgroundEvents

    private val geoPointEvents: MutableLiveData<GeoPoint?> = MutableLiveData()
    public val geoPointEventsAlias: LiveData<GeoPoint?> = geoPointEvents

    public val loadingFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    public val loadingFlagAlias: LiveData<Boolean> = loadingFlag

    public val enabledFlag: MutableLiveData<Boolean> = MutableLiveData(true)
    public val enabledFlagAlias: LiveData<Boolean> = enabledFlag
    public val disabledFlag: MutableLiveData<Boolean> = MutableLiveData(false)

    private val dialogEvents: MutableLiveData<Event<Boolean>> = MutableLiveData()
    public val dialogEventsAlias: LiveData<Event<Boolean>> = dialogEvents

    public val gestureDetector: MutableLiveData<ExtendedGestureDetector> = MutableLiveData()
    public val gestureDetectorAlias: LiveData<ExtendedGestureDetector> = gestureDetector

    /**
     * Recomputed whenever the location-search setting, enabledFlag or loadingFlag changes while
     * this mediator is observed.
     */
    public val layerMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        val updater = SearchAvailabilityUpdater(mediator, this)
        mediator.addSource(
            mapConfiguration.map { it.isLocationSearchEnabled },
            LocationSearchToggleListener(updater)
        )
        mediator.addSource(enabledFlagAlias, SettingsToggleListener(updater))
        mediator.addSource(loadingFlagAlias, LiveMapToggleListener(updater))
    }

    /**
     * Recomputed whenever the settings-screen setting, currentPositionFlag or enabledFlag changes
     * while this mediator is observed.
     */
    public val layerMediatorTwo: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        val updater = SettingsScreenAvailabilityUpdater(mediator, this)
        mediator.addSource(
            mapConfiguration.map { it.isSettingsScreenEnabled },
            ConnectionFilterListener(updater)
        )
        mediator.addSource(currentPositionFlag, JourneyFilterListener(updater))
        mediator.addSource(enabledFlagAlias, ProductFilterListener(updater))
    }

    public val mobilityFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Debounced by 50 ms: true followed by false within 50 ms delivers only false.
     */
    public val mobilityFlowLive: LiveData<Boolean> = mobilityFlag.asFlow().debounce(50L).asLiveData()

    /**
     * Picks a builder by the origin's runtime type, and the first matching branch wins; any other
     * type gives null, and addToMapAsync then adds nothing to the set.
     */
    private suspend fun createMapData(key: MapDataKey): MapData? {
        val origin = key.origin
        return when (origin) {
            is SmartLocation -> MapData.createForSmartLocation(
                getApplication<Application>(),
                origin,
                LocationParamsType.NORMAL
            )
            is MapEvents -> {
                val context = getApplication<Application>()
                // For each location, the first event with an equal location decides its icon; a
                // location with no event uses its own map bitmap.
                val list = origin.locations.map { location ->
                    val event = origin.events.firstOrNull { it.location == location }
                    // Events are drawn with their own icon, everything else with the location's map icon
                    val bitmap = event?.let { EventResourceProvider(context).getIcon(it) }
                        ?.let { GraphicUtils.toBitmap(it) }
                        ?: LocationResourceProvider(context, location).getMapBitmap()
                    LocationParams(
                        location,
                        locationParamsType = LocationParamsType.NORMAL,
                        bitmap = bitmap,
                        zIndex = 4000
                    )
                }
                MapData(locations = list)
            }
            is Connection -> MapData.from(getApplication<Application>(), origin, true, true)
            is Journey -> MapData.createForJourney(getApplication<Application>(), origin, key.styling.highlighted)
            is Location -> {
                val context = getApplication<Application>()
                // START and DESTINATION use fixed start and target icons; every other type uses
                // the icon of the location itself.
                val type = key.styling.locationParamsType
                val provider = when (type) {
                    LocationParamsType.START -> LocationResourceProvider(context, "location_start")
                    LocationParamsType.DESTINATION -> LocationResourceProvider(context, "location_target")
                    else -> LocationResourceProvider(context, origin)
                }
                MapData(
                    locations = listOf(
                        LocationParams(
                            origin,
                            locationParamsType = type,
                            bitmap = provider.getMapBitmap(),
                            draggable = false
                        )
                    )
                )
            }
            else -> null
        }
    }

    /**
     * A single point, so applyZoomBuilder first checks it against boundsRect; not animated unless
     * asked.
     */
    public fun zoom(
        location: Location,
        zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL,
        animated: Boolean = false
    ) {
        applyZoomBuilder(
            ZoomPositionBuilder()
                .setBoundsValue(location.geoPoint)
                .setZoomValue(zoomLevel)
                .setIsAnimated(animated)
        )
    }

    /**
     * With bounds, several points are emitted unchecked, while a single point must lie in
     * boundsRect, or a notification is posted instead. Without bounds, only a current-position
     * zoom is handled, filled from initialBoundsRect; otherwise nothing happens. Each emitted zoom
     * stamps lastZoomTime.
     */
    public fun applyZoomBuilder(builder: ZoomPositionBuilder) {
        val bounds = builder.bounds
        if (bounds.isNotEmpty()) {
            if (bounds.size > 1 || GeoUtils.isPointInRect(bounds[0], boundsRect.value)) {
                updateEvent(zoomPositionEvents, builder)
                lastZoomTime.set(System.currentTimeMillis())
            } else {
                postMessage(de.talnolor.android.map.R.string.haf_map_notification_position_outside)
            }
        } else if (builder.zoomCurrentPosition()) {
            // When initialBoundsRect is null the builder is emitted without bounds.
            applyCurrentBounds(builder)
            updateEvent(zoomPositionEvents, builder)
            lastZoomTime.set(System.currentTimeMillis())
        }
    }

    /**
     * Collects every point of the lines and every location that has a geo point. With more than
     * one point the zoom level is left null so the bounds decide it; with one or none the default
     * level is set. Example: a line of 5 points plus one location gives 6 points and no zoom
     * level. An animated zoom also sets selectionFlag first.
     */
    @JvmOverloads
    public fun zoom(mapData: MapData, animated: Boolean = true, padding: Int? = null) {
        val points = ArrayList<GeoPoint>()
        if (animated) {
            updateValue(selectionFlag, true)
        }
        for (line in mapData.mapShapes.filterIsInstance<MapLine>()) {
            points.addAll(line.lineAsList)
        }
        for (params in mapData.locations) {
            val geoPoint = params.location.geoPoint
            if (geoPoint != null) {
                points.add(geoPoint)
            }
        }
        val builder = ZoomPositionBuilder()
            .setZoomValue(if (points.size > 1) null else ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
            .setIsAnimated(animated)
        applyZoomBuilder(builder.setBoundsValue(*points.toTypedArray()).setPadding(padding))
    }

    /**
     * No zoom level is set, so the points from GeoUtils alone decide the camera.
     */
    public fun zoom(conSection: ConnectionSection, animated: Boolean = true, padding: Int? = null) {
        val builder = ZoomPositionBuilder().setIsAnimated(animated)
        val points = GeoUtils.getPointsForZoomInMap(conSection)
        applyZoomBuilder(builder.setBoundsValue(*points).setPadding(padding))
    }

    /**
     * Builds the zoom from initialBoundsRect with padding 0 and hands it to applyZoomBuilder.
     */
    public fun zoomToBoundingBox() {
        val builder = ZoomPositionBuilder()
        applyCurrentBounds(builder)
        builder.takeIf { it.bounds != null }?.let { applyZoomBuilder(it) } ?: run {
            // Zoom once the bounding box is known
            zoomRequested = true
        }
    }

    /**
     * The build runs under a SupervisorJob that is a child of viewModelScope's job: a failing
     * build fails only its own Deferred and leaves viewModelScope running, yet it is still
     * cancelled with the view model. A non-null result is appended to mapDataObjects, and the
     * Deferred yields the MapData or null.
     */
    @JvmOverloads
    public fun addToMapAsync(mapDataOrigin: Any, styling: MapStyling = MapStyling()): Deferred<MapData?> {
        val deferred = viewModelScope.async(viewModelScope.coroutineContext + SupervisorJob(viewModelScope.coroutineContext[Job])) {
            val key = MapDataKey(mapDataOrigin, styling)
            val mapData = createMapData(key)
            if (mapData != null) {
                _mapDataObjects.emit(_mapDataObjects.value + MapDataState(key, mapData))
            }
            mapData
        }
        // Registers the build as pending until it ends, so removeFromMap can cancel it meanwhile.
        viewModelScope.launch {
            _pendingMapDataObjects[mapDataOrigin] = deferred
            deferred.join()
            // Removed only while it is still this build's entry, so a newer add of the same origin
            // keeps its pending entry.
            if (_pendingMapDataObjects[mapDataOrigin] === deferred) {
                _pendingMapDataObjects.remove(mapDataOrigin)
            }
        }
        return deferred
    }

    /**
     * Fires the background event, then clears the selection and the flyout request.
     */
    public fun clearSelection() {
        triggerEvent(backgroundEvents)
        select(null)
        updateValue(flyoutRequests, null)
    }

    @JvmOverloads
    public fun removeFromMap(mapDataOrigin: Any?, styling: MapStyling = MapStyling()) {
        if (mapDataOrigin != null) {
            viewModelScope.launch {
                _pendingMapDataObjects.remove(mapDataOrigin)?.cancelAndJoin()
                val key = MapDataKey(mapDataOrigin, styling)
                _mapDataObjects.emit(_mapDataObjects.value.filter { it.key != key }.toSet())
            }
        }
    }

    @JvmOverloads
    public fun postMessage(
        @StringRes messageId: Int,
        messageType: TalnolorDataTypes.MapHintType = TalnolorDataTypes.MapHintType.NOTIFICATION
    ) {
        // The string is resolved now, with the application context.
        updateValue(mapMessages, MapHintKey(messageType, getApplication<Application>().getString(messageId)))
    }

    @JvmOverloads
    public fun select(
        location: Location?,
        animate: Boolean = false,
        keepZoom: Boolean = false,
        showFlyout: Boolean = true,
        params: LocationParams? = null,
        zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL
    ) {
        // A null location posts null and clears the selection; otherwise the options are packed
        // into a MapSelection.
        updateValue(zoomSource, location?.let { loc ->
            MapSelection(zoomLevel, loc, params, animate, showFlyout, keepZoom)
        })
    }

    /** Puts [location] on the map and centres the map on it, without its flyout. */
    public fun showLocation(location: Location?, animate: Boolean) {
        if (location == null) return
        addToMapAsync(location)
        select(location, animate, showFlyout = false)
    }

    public fun showFlyout(flyout: FlyoutProvider?, showDetails: Boolean = true, expanded: Boolean? = null) {
        // Null clears the flyout request.
        updateValue(flyoutRequests, flyout?.let { FlyoutRequest(it, showDetails, expanded) })
    }

    public fun setCurrentGeoPoint(point: GeoPoint?) {
        updateValue(geoPointEvents, point)
    }

    public fun setJourney(journey: Journey?) {
        // Clears selectionFlag first, then posts the journey's handle data, or null for a null
        // journey.
        updateValue(selectionFlag, false)
        val handle = journey?.handle
        updateValue(journeyHandleState, handle?.data)
    }

    @Keep
    public fun setMapPaddingTop(value: Int) {
        // Missing sides count as 0. Example: a padding of (10, 0, 10, 50) with value 80 becomes
        // (10, 80, 10, 50).
        val left = mapPaddingRect.value?.left ?: 0
        val right = mapPaddingRect.value?.right ?: 0
        val bottom = mapPaddingRect.value?.bottom ?: 0
        updateValue(mapPaddingRect, Rect(left, value, right, bottom))
    }

    /**
     * Fills the builder with a copy of the corner array of initialBoundsRect, with padding 0;
     * leaves it unchanged when that rect is null.
     */
    private fun applyCurrentBounds(builder: ZoomPositionBuilder) {
        val bounds = initialBoundsRect.value
        if (bounds != null) {
            val array = bounds.toArray()
            builder.setBoundsValue(*array.copyOf(array.size))
                .setPadding(0)
        }
    }

    public fun setMobilityFlag(flag: Boolean) {
        updateValue(mobilityFlag, flag)
    }

    public fun setLoadingFlag(flag: Boolean) {
        updateValue(loadingFlag, flag)
    }

    public fun setExpandingFlag(flag: Boolean) {
        // Writes liveMapEnabled into productState; a null state stays null.
        val state = productState.value
        val result = state?.copy(liveMapEnabled = flag)
        updateValue(productState, result)
    }

    /**
     * Stores the mode in the quick selection state, which stays null if it was null. A mode that
     * is neither the system map nor satellite posts a change marked true when its id differs from
     * mapModeLayers' mode. A system mode posts one marked false when it differs from the mode last
     * posted. Both bounding boxes come from the mode, else from the configuration.
     */
    public fun setMapMode(mode: MapMode) {
        val quickSelection = quickSelectionSource.value
        val projection = if (quickSelection != null) {
            quickSelection.copy(currentMode = mode)
        } else null
        updateValue(quickSelectionSource, projection)

        if (!mode.systemModeMap && !mode.systemModeSatellite) {
            if (mode.id != mapModeLayers?.mode?.id) {
                updateValue(mapModeState, MapModeChange(mode, true))
            }
        } else if (mode != mapModeState.value?.mode) {
            updateValue(mapModeState, MapModeChange(mode, false))
        }

        val boundingBox = mode.boundingBox ?: mapConfiguration.value?.boundingBox
        updateValue(initialBoundsRect, getGeoRect(boundingBox))

        val boundingBoxMax = mode.boundingBoxMax ?: mapConfiguration.value?.boundingBoxMax
        updateValue(boundsRect, getGeoRect(boundingBoxMax))
    }

    public fun setActiveMessageIndex(index: Int) {
        // The traffic item is switched before the index is posted: index 2 enables it, -1 disables
        // it.
        setQuickSelectionEnabled(quickSelectionSource.value?.trafficItem, index >= 0)
        updateValue(activeMessageIndex, index)
    }

    public fun showConnection(
        connection: Connection,
        focusedSection: ConnectionSection,
        showProductFilter: Boolean,
        showJourneyFilter: Boolean,
        showConnectionFilter: Boolean
    ) {
        // Bundles the connection, its focused section and the three filter flags into one
        // ConnectionFocus.
        updateValue(
            connectionFocus,
            ConnectionFocus(connection, focusedSection, showProductFilter, showJourneyFilter, showConnectionFilter)
        )
    }

    /**
     * Returns the origin of the earliest added state whose origin is an event list, as the sets
     * built by + and toSet keep insertion order; null when there is none.
     */
    public fun findConnectionEvents(): MapEvents? {
        var state: MapDataState? = null
        for (element in _mapDataObjects.value) {
            if (element.key.origin is MapEvents) {
                state = element
                break
            }
        }
        return state?.key?.origin as? MapEvents
    }

    public fun getMapDataStates(): LiveData<MapDataState> {
        // Each call returns a new LiveData over the current set flow.
        return MapDataStatesFlow(_mapDataObjects).asLiveData()
    }

    public fun getMapModes(): List<MapMode> {
        // Empty until the configuration has been loaded.
        return mapConfiguration.value?.mapModes ?: emptyList()
    }

    public fun getCameraZoomPosition(): ZoomPositionBuilder? {
        // Returns whichever came later, the camera move or the emitted zoom; equal times go to the
        // zoom. Example: a camera event at 1000 and a zoom at 900 give the camera's position.
        val result: ZoomPositionBuilder? = if (lastCameraTime.get() > lastZoomTime.get()) {
            cameraEvents.value?.peek()?.toZoomPositionBuilder()
        } else {
            zoomPositionEvents.value?.peek()
        }
        return result
    }

    /**
     * Every item equal to item gets the new enabled value. A group containing it whose button
     * modifies settings takes enabled from allItemsEnabled of its updated items; other groups keep
     * their own flag. A null state stays null.
     */
    public fun setQuickSelectionEnabled(item: QuickSelectionItem?, enabled: Boolean) {
        val currentValue = quickSelectionSource.value
        val projection = if (currentValue != null) {
            val groups: List<QuickSelectionGroup> = quickSelectionSource.value?.featureGroups?.map { group ->
                if (group.quickSelectionItem.indexOf(item) >= 0) {
                    val updatedItems = group.quickSelectionItem.map { sourceItem ->
                        if (sourceItem == item) {
                            sourceItem.copy(enabled = enabled)
                        } else {
                            sourceItem
                        }
                    }
                    val updatedGroup = group.copy(quickSelectionItem = updatedItems)
                    updatedGroup.copy(
                        enabled = if (group.buttonModifiesSettings) updatedGroup.allItemsEnabled else updatedGroup.enabled
                    )
                } else {
                    group
                }
            } ?: emptyList()

            currentValue.copy(featureGroups = groups)
        } else null
        updateValue(quickSelectionSource, projection)
    }

    public fun setLiveMapProductEnabled(product: LiveMapProduct?, enabled: Boolean) {
        // Every product equal to product gets the new enabled value; a null product list becomes
        // empty, and a null state stays null.
        val state = productState.value
        var result: LiveMapState? = null
        if (state != null) {
            val products = productState.value?.products
            val updatedProducts = if (products != null) {
                products.map { p ->
                    if (p == product) {
                        p.copy(enabled = enabled)
                    } else {
                        p
                    }
                }
            } else {
                emptyList()
            }
            result = state.copy(products = updatedProducts)
        }
        updateValue(productState, result)
    }

    public fun runBackgroundTask(messageId: Int, job: Runnable) {
        // The job is only carried inside the hint posted on mapMessages and is not run here.
        val hint = ActionHint(
            TalnolorDataTypes.MapHintType.BACKGROUND_TASK,
            getApplication<Application>().getString(messageId),
            job
        )
        updateValue(mapMessages, hint)
    }

    /**
     * Does nothing until the settings, the mobility map configuration and the zoom level all have
     * values. Items survive when their group modifies settings or is enabled, both refs are set,
     * the zoom level is below maxZoomlevel (no limit when it is missing) and the group enables the
     * item. Example: two items with layer id "x", keys "a" and "b", at zoom 12 with max 14 give x
     * → {a, b}; at zoom 14 both drop out.
     */
    public fun updateLayers() {
        val settings = quickSelectionLive.value
        val mobilityMap = mapConfiguration.value?.mobilityMapConfiguration
        val zoomLevel = zoomLevelEvents.value
        if (settings != null && mobilityMap != null && zoomLevel != null) {
            val layers = HashMap<String, Pair<HashSet<String>, BaseHaitiLayer>>()
            if (mobilityMap.enabled) {
                settings.featureGroups
                    .filter { it.buttonModifiesSettings || it.enabled }
                    .flatMap { group -> group.quickSelectionItem.map { Pair(it, group) } }
                    .filter { (item, group) ->
                        item.layerRef != null && item.haitiRef != null &&
                            (item.haitiRef?.maxZoomlevel ?: Int.MAX_VALUE).toFloat() > zoomLevel &&
                            group.isItemEnabled(item)
                    }
                    .forEach { (item, _) ->
                        val haitiRef = item.haitiRef
                        if (haitiRef != null) {
                            val entry = layers[haitiRef.id] ?: Pair(HashSet(), haitiRef)
                            item.layerRef?.haitiKey?.let { entry.first.add(it) }
                            layers[haitiRef.id] = entry
                        }
                    }
            }
            // Each extra layer joins under its id and adds that id to the key set; an existing
            // entry keeps its own layer.
            for (layer in haitiLayers) {
                val id = layer.id
                val entry = layers.getOrPut(id) { Pair<HashSet<String>, BaseHaitiLayer>(HashSet(), layer) }
                entry.first.add(layer.id)
            }
            // With the mobility map disabled, the emitted map holds only the extra layers.
            viewModelScope.launch {
                _haitiLayers.emit(layers)
            }
        }
    }

    // Members the map screen (de.talnolor.map.screen.MapScreen) reads under these names.
    public val hasLiveMapButtons: LiveData<Boolean> = mapConfiguration.map { it.liveMapConfiguration != null }
    /**
     * True only when the config name is "preview".
     */
    public val previewMode: MutableLiveData<Boolean> = MutableLiveData(configName == "preview")
    /** A location to be shown on this map, asked for before the map's screen shows it. */
    public val pendingLocation: MutableLiveData<MapLocationRequest?> = MutableLiveData()
    /** Taps on the map while it is a preview (MapScreenClickListener), for the screen around it. */
    public val mapEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    public val previewModeDescription: MutableLiveData<String?> = MutableLiveData()
    public val mapAccessible: MutableLiveData<Boolean> = MutableLiveData(true)
    public val followLocation: MutableLiveData<Boolean> = MutableLiveData(false)
    /** The floors of the indoor map shown and the one chosen (FloorChooserView). */
    public val floorState: LocationListViewModel = LocationListViewModel()
    /** Shows a screen the map asks for. */
    public var fragmentLauncher: ((NavigationScreen) -> Unit)? = null
    public val followJourney: MutableLiveData<Boolean> = MutableLiveData(false)
    public val keepSelection: MutableLiveData<Boolean> = MutableLiveData(false)
    public val alternateIcon: MutableLiveData<AlternateLocationIcon?> = MutableLiveData()
    public val mapGeometries: MutableStateFlow<Set<MapGeometry>> = MutableStateFlow(emptySet())
    public val highlightGeometries: MutableStateFlow<Set<MapGeometry>> = MutableStateFlow(emptySet())
    /** The job that highlights a part of the map (cancelled by whoever replaces or ends the highlight). */
    public var highlightJob: Job? = null

    /** Highlights [geometry] on the map, or nothing with null. */
    public fun setHighlight(geometry: MapGeometry?) {
        // Null yields an empty set, which removes the highlight.
        highlightGeometries.value = setOfNotNull(geometry)
    }
    public val debugMessages: MutableLiveData<Event<String>> = MutableLiveData()
    public val requestPermissionsEvent: MutableLiveData<Event<Array<String>>> = MutableLiveData()
    public val showSnackbarEvent: MutableLiveData<Event<String>> = MutableLiveData()
    public val navigateEvent: MutableLiveData<Event<NavigationScreen>> = MutableLiveData()
    public val showDialogEvent: MutableLiveData<Event<DialogFragment>> = MutableLiveData()
    public val openScreenEvent: MutableLiveData<Event<NavigationScreen>> = MutableLiveData()
    public val showToastEvent: MutableLiveData<Event<String>> = MutableLiveData()
    public val startActivityEvent: MutableLiveData<Event<Intent>> = MutableLiveData()
    public val showConfirmationEvent: MutableLiveData<Event<String>> = MutableLiveData()
    public val openUrlEvent: MutableLiveData<Event<String>> = MutableLiveData()
    public val showMessageEvent: MutableLiveData<Event<String>> = MutableLiveData()
    public val openDetailsEvent: MutableLiveData<Event<NavigationScreen>> = MutableLiveData()
    public val shareEvent: MutableLiveData<Event<Intent>> = MutableLiveData()
    public val closeEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    /** The map content's buttons (ButtonClickListener): the overview and the side drawer. */
    @JvmField public val overviewEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    @JvmField public val drawerEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    /** Back to the map's default view, its configuration's area: BookingMapFragment's name for [zoomToBoundingBox]. */
    public fun zoomToDefault(): Unit = zoomToBoundingBox()

    /** The map's clicks go out on geoEventsLive, its camera moves on cameraLive. */
    public fun selectLocation(event: GeoEvent): Unit = updateEvent(geoEvents, event)
    public fun selectJourney(event: GeoEvent): Unit = updateEvent(geoEvents, event)
    public fun selectMapPosition(event: GeoEvent): Unit = updateEvent(geoEvents, event)

    public fun onCameraChange(event: CameraEvent) {
        // Sets mapBounds from the minimum and maximum latitude and longitude of the corners,
        // passed to GeoRect in that order; with fewer than two corners, mapBounds stays as it was.
        // Example: corners (52100000, 13700000) and (52600000, 13200000) give (52100000, 13200000,
        // 52600000, 13700000).
        updateEvent(cameraEvents, event)
        event.bounds?.takeIf { it.size >= 2 }?.let { corners ->
            updateValue(mapBounds, GeoRect(corners.minOf { it.latitudeE6 }, corners.minOf { it.longitudeE6 },
                corners.maxOf { it.latitudeE6 }, corners.maxOf { it.longitudeE6 }))
        }
        // Stamped after the event is posted; getCameraZoomPosition compares it with lastZoomTime.
        lastCameraTime.set(System.currentTimeMillis())
    }

    public fun onMapReady() {
        // pendingLocation is not cleared here, so each later onMapReady shows it again.
        mapInitialized = true
        // A location asked for before the map was ready is shown now.
        pendingLocation.value?.let { showLocation(it.location, false) }
    }

    public fun onMapDestroyed() {
        mapInitialized = false
    }

    /** Back online, the layers are built again. */
    public fun onInternetStateChanged(connected: Boolean) {
        // Losing the connection changes nothing.
        if (connected) updateLayers()
    }

    /**
     * Looks up what lies at a point of the map (the nearest stop or address, LocGeoPos) and selects
     * it; with snap the point was a tap, so a stop is wanted. Runs on the caller's thread.
     */
    public suspend fun loadLocationAt(point: GeoPoint, snap: Boolean) {
        // Asks for at most one location at the point, narrowing the type only with snap; with no
        // result the method returns without selecting anything.
        val request = LocationSearchParams()
        request.point = point
        request.mode = 1
        request.maxLocations = 1
        if (snap) request.type = 2
        val found = LocationRequestTask(getApplication(), request).search().firstOrNull() ?: return
        // The selection is made on the main dispatcher, animated and with its flyout.
        withContext(Dispatchers.Main) { select(found, true) }
    }

    public override fun onCleared() {
        // Removes the forever observer, which would otherwise keep calling updateLayers on a
        // cleared instance.
        super.onCleared()
        quickSelectionGroups.removeObserver(quickSelectionObserver)
    }
}

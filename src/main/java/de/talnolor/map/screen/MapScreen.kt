/*
 * Shows a configurable map screen that connects a map component, a shared map view model, a bottom
 * flyout and the live-map controllers. The screen starts observing the view model's map
 * configuration in onCreate or onCreateView, and each configuration passed to onConfigurationReady
 * builds the map component once, then runs setupMap and setupObservers. From then on, data moves
 * one way: view model LiveData and one-shot events drive the component, flyout, dialogs and
 * navigation, while map clicks return through MapEventHandler into the view model and onGeoEvent.
 * The view and component are kept across view recreation and reattached with fresh observers.
 */
package de.talnolor.map.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Point
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.flyout.FlyoutRegisterHostObserver
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MobilityMapShortcutView
import de.talnolor.tracking.Webbug
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.InternetStateMonitor
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindContentDescription
import de.talnolor.utils.livedata.observeContent
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.wrapInCameraPermission
import app.talnolor.AlternateLocationIconUpdater
import app.talnolor.BearingModeLambda
import app.talnolor.ClusterFlyout
import app.talnolor.DispatchRunnable4
import app.talnolor.MapConfigurationListener
import app.talnolor.MapDataPresenter
import app.talnolor.ConnectionFlyout
import app.talnolor.ConnectionSection
import app.talnolor.CoroutineDispatchers
import app.talnolor.DetailedLocationFlyout
import app.talnolor.FlyoutRequest
import app.talnolor.HaitiTileProvider
import app.talnolor.IMapLayerHolder
import app.talnolor.HaitiLayerController
import app.talnolor.GeometryRemover
import app.talnolor.MapLayersAdder
import app.talnolor.TileLayerRemover
import app.talnolor.LiveDataGeometryLayer
import app.talnolor.LiveMapController
import app.talnolor.LiveMapLayer
import app.talnolor.LiveMapRefresher
import app.talnolor.LiveMapState
import app.talnolor.LocationCameraCallback
import app.talnolor.LocationDetailsExtension
import app.talnolor.LocationFlyout
import app.talnolor.LocationFlyoutExtension
import app.talnolor.MapPointMarker
import app.talnolor.LocationNavigationExtension
import app.talnolor.LocationShareExtension
import app.talnolor.MapFloorListener
import app.talnolor.MapFocusStateMachine
import app.talnolor.MapGeometryFlyout
import app.talnolor.MapHintHolder
import app.talnolor.MapHintManager
import app.talnolor.MapLayerController
import app.talnolor.MapModeLayerSet
import app.talnolor.MapScreenClickListener
import app.talnolor.MapScreenObserver
import app.talnolor.MapStyling
import app.talnolor.MainActivity
import app.talnolor.MobilityMapState
import app.talnolor.TrmLocationRequest
import app.talnolor.NetworkMarkerLoader
import app.talnolor.OfflineMapRegistry
import app.talnolor.PermissionResultCallback as PermissionFlyout
import app.talnolor.PlannerLayer
import app.talnolor.FeatureFlags
import app.talnolor.QrCodeScanContract
import app.talnolor.ScreenHolder
import app.talnolor.SimpleLocationFlyout
import app.talnolor.JourneyIcons
import app.talnolor.JourneyDetailsScreen
import app.talnolor.TrainFlyout
import app.talnolor.ViewPaddingUpdater
import app.talnolor.provideTalnolorViewNavigation
import app.talnolor.updateValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Locale
import kotlin.math.hypot

open class MapScreen : ScreenHolder() {

    /**
     * The most recent background location lookup started by fetchPoint, so that a new request can
     * cancel it first.
     */
    var fetchPointJob: Job? = null
    /**
     * Set by a long click before its non-snap fetchPoint. While it stays true and that lookup is
     * running, later snap requests are dropped.
     */
    var longClickPending = false
    var floorChooserListener: MapFloorListener? = null
    /**
     * Lower bound for the map's bottom padding in setMapPadding.
     */
    var bottomInset: Int = 0
    /**
     * Inflated once in onCreateView and reused when the view is recreated, so the map keeps its
     * state.
     */
    lateinit var viewScreen: ViewGroup
    lateinit var notificationView: ViewGroup
    var flyout: Flyout? = null
    var flyoutListener: LocationCameraCallback? = null
    lateinit var configuration: MapConfiguration
    lateinit var pointMarker: MapPointMarker
    lateinit var mapComponent: MapComponent
    var mapHintHolder: MapHintHolder? = null
    var qrCodeScanLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * The configuration name must be in the arguments that createArguments fills, or the !! throws
     * on first access.
     */
    private val configurationKey by lazy { arguments?.getString("de.talnolor.map.ARG_CONFIG_NAME")!! }

    /**
     * The view model call runs in lifecycleScope because the monitor can report from outside the
     * fragment's coroutine context. The listener is added in setupObservers and removed in
     * onDestroyView.
     */
    private val internetStateListener: (Boolean) -> Unit = { connected ->
        lifecycleScope.launch { mapViewModel.onInternetStateChanged(connected) }
    }

    private val mapHintManager by lazy { MapHintManager(requireContext(), mapViewModel) }

    /**
     * Nullable because not every content layout contains a floor chooser.
     */
    private val floorChooserView by lazy {
        contentView.findViewById<FloorChooserView?>(R.id.view_map_floor_chooser)
    }

    /**
     * Built on first access from the lateinit configuration, so it must not be touched before
     * configuration is set. setupMap fills it with layers, and onMapReady attaches it.
     */
    val layerController: MapLayerController by lazy {
        MapLayerController(
            configuration,
            mapViewModel.zoomLevelLive,
            mapViewModel.zoomSourceLive,
            MapStyling()
        )
    }

    /**
     * Filled in setupMap. Each holder is attached to the map component in
     * MapEventHandler.onMapReady.
     */
    val geometryLayers = ArrayList<IMapLayerHolder<MapGeometry>>()

    private val plannerLayer by lazy { PlannerLayer(mapViewModel, configuration) }

    val mapViewModel: MapViewModel by lazy { MapViewModel.forScreen(requireActivity(), this, null) }

    /**
     * Needs mapComponent, so the first access must come after onConfigurationReady has created it.
     */
    val focusStateMachine: MapFocusStateMachine by lazy { MapFocusStateMachine(mapViewModel, mapComponent) }

    /**
     * Touching focusStateMachine here forces the state machine to exist before the refresher does.
     */
    private val liveMapRefresher by lazy {
        val context = requireContext()
        val model = mapViewModel
        focusStateMachine
        LiveMapRefresher(context, model)
    }

    val liveMapController: LiveMapController by lazy {
        LiveMapController(requireContext(), mapComponent, contentView, mapViewModel, focusStateMachine)
    }

    // Only present when the map configuration defines a network layer
    private val networkLayer: HaitiTileProvider? by lazy {
        // The lazy value is computed on first access only, so the configuration value present at
        // that moment decides the layer for the rest of the screen's life.
        val networkLayerConfig = mapViewModel.mapConfiguration.value?.networkLayer ?: return@lazy null
        val fragment: Fragment = this
        HaitiTileProvider(
            fragment.requireContext(),
            networkLayerConfig,
            { mapComponent.removeLayer(it) },
            { mapComponent.updateLayer(it) }
        ).apply {
            // Only the layer named "network" is active. zIndex 500 decides how it stacks against
            // the other map layers.
            setActiveLayers(HashSet(listOf("network")))
            zIndex = 500.0f
        }
    }

    private val defaultMapContent by lazy { DefaultMapContent(requireContext()) }

    /**
     * Subclasses may return their own content view. onCreateView places whatever this returns into
     * the layout's content stub.
     */
    open val contentView: BasicMapContent
        get() = defaultMapContent

    /**
     * Added to the top padding given to the map component, but not to the view offsets in
     * setMapPadding.
     */
    open val topInset: Int
        get() = 0

    /**
     * Called for each productsLive value. A null state counts as live map off and network map off.
     */
    private fun updateLiveMapState(state: LiveMapState?) {
        // When the live map is enabled, both the refresher and the controller are restarted.
        // Otherwise the refresher is paused.
        if (state != null && state.liveMapEnabled) {
            liveMapRefresher.restart()
            liveMapController.restart()
        } else {
            liveMapRefresher.setPaused(true)
            liveMapController.setPaused(false)
        }
        val layer = networkLayer
        // Without a network layer in the configuration, the network map flag has no effect.
        if (layer != null) {
            if (state != null && state.networkMap) {
                layer.enabled = true
                mapComponent.addLayer(layer)
            } else {
                layer.enabled = false
                mapComponent.removeLayer(layer)
            }
        }
    }

    /**
     * These extensions are passed only to DetailedLocationFlyout in showLocationFlyout. Subclasses
     * can change the list.
     */
    open fun getExtraViews(): List<LocationFlyoutExtension> {
        return listOf(
            LocationDetailsExtension(requireContext()),
            LocationShareExtension(requireContext()),
            LocationNavigationExtension(requireActivity(), provideTalnolorViewNavigation())
        )
    }

    /**
     * Registered as a back action in onCreate. It returns true when it handled the press. An
     * expanded flyout only collapses, so two presses are needed to hide it. The flyout that
     * belongs to the view model's pending request is left open, and the press falls through.
     */
    open fun closeFlyoutIfOpen(): Boolean {
        val flyout = flyout
        if (flyout != null && flyout.getActiveProvider() != null) {
            val activeProvider = flyout.getActiveProvider()
            val flyoutRequest = mapViewModel.pendingFlyout?.flyout
            if (activeProvider != flyoutRequest && flyout.getState() != Flyout.FlyoutState.CLOSED) {
                when (flyout.getState()) {
                    Flyout.FlyoutState.EXPANDED -> {
                        flyout.collapse()
                    }
                    Flyout.FlyoutState.COLLAPSED -> {
                        flyout.hideFlyout(false)
                    }
                    else -> Unit
                }
                // Any open state counts as handled, including states other than expanded and
                // collapsed, which change nothing.
                return true
            }
        }
        return false
    }

    /**
     * Handles geo events consumed from geoEventsLive: location picks, journey marker taps and
     * plain map clicks.
     */
    @CallSuper
    open fun onGeoEvent(event: GeoEvent) {
        if (event is LocationGeoEvent) {
            val currentLocation = pointMarker.location
            // Compared by identity: the same Location instance already on the point marker is
            // ignored, but an equal copy is selected again.
            if (currentLocation != null && currentLocation === event.location) {
                return
            }
            mapViewModel.select(event.location, true, params = event.locationParams)
            val type: String = when (event.location.type) {
                1 -> "station"
                2 -> "address"
                3 -> "poi"
                4 -> "coordinate"
                else -> "unknown"
            }
            // POIs are tracked with their icon name and stations with their product mask, for
            // example "station-" plus the mask value. Other types use the plain type.
            val typeArg = Webbug.Param("type", type)
            if ("poi" == type) {
                val iconName = event.location.iconName
                Webbug.trackEvent("map-location-selected", Webbug.Param("type", "poi-$iconName"))
            } else if ("station" == type) {
                val productMask = event.location.productMask
                Webbug.trackEvent("map-location-selected", Webbug.Param("type", "station-$productMask"))
            } else {
                Webbug.trackEvent("map-location-selected", typeArg)
            }
        } else if (event is JourneyGeoEvent) {
            val controller = liveMapController
            val journey = event.journey
            val journeyMarkers = controller.journeyMarkers
            // The journey's handle data is the key into the controller's marker map, and the
            // marker found there supplies the params.
            val journeyParams: NearbyJourneyParams? =
                journey?.handle?.data?.let { journeyMarkers[it] }?.journeyParams
            val liveMap = controller.liveMap
            // With multi-train clicks, every journey marker within touch-slop distance of the tap
            // counts, instead of only the tapped one.
            if (liveMap != null && liveMap.multiTrainClick) {
                val markers = controller.journeyMarkers.values.toList()
                val mapComponent = controller.mapComponent
                val context = controller.context
                val clickedPixels = mapComponent.toPixels(event.geoPoint, null) ?: Point(0, 0)
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
                // A square of touch-slop pixels around the tap is converted to geo corners. For
                // example, a slop of 8 px around pixel (300, 400) gives the corners (292, 392) and
                // (308, 408).
                val topLeft = mapComponent.fromPixels(clickedPixels.x - touchSlop, clickedPixels.y - touchSlop)
                    ?: GeoPoint(0, 0)
                val bottomRight = mapComponent.fromPixels(clickedPixels.x + touchSlop, clickedPixels.y + touchSlop)
                    ?: GeoPoint(0, 0)
                // Half the diagonal of the touch slop area, in E6 coordinates
                val radius = hypot(
                    (bottomRight.latitudeE6 - topLeft.latitudeE6).toDouble(),
                    (bottomRight.longitudeE6 - topLeft.longitudeE6).toDouble()
                ) / 2
                val nearbyMarkers = ArrayList<MapMarker>()
                for (marker in markers) {
                    // Distance is measured directly in E6 degree units, with latitude and
                    // longitude weighted equally.
                    if (hypot(
                            (event.geoPoint.latitudeE6 - marker.position.latitudeE6).toDouble(),
                            (event.geoPoint.longitudeE6 - marker.position.longitudeE6).toDouble()
                        ) < radius
                    ) {
                        nearbyMarkers.add(marker)
                    }
                }
                val nearbyJourneys = ArrayList<NearbyJourneyParams>()
                for (marker in nearbyMarkers) {
                    val params = marker.journeyParams
                    if (params != null) {
                        nearbyJourneys.add(params)
                    }
                }
                // One nearby journey opens directly and is also set on the view model. Several
                // open a chooser dialog. None clears the flyout and the selected handle.
                if (nearbyJourneys.size == 1) {
                    controller.showJourney(nearbyJourneys[0])
                    controller.viewModel.setJourney(nearbyJourneys[0].journey)
                } else if (nearbyJourneys.size > 1) {
                    val builder = AlertDialog.Builder(controller.context)
                    val items = LinkedList<HashMap<String, String>>()
                    for (params in nearbyJourneys) {
                        val product = params.journey
                        val item = HashMap<String, String>()
                        // SimpleAdapter binds the image view from the drawable id written as a
                        // string.
                        item["img"] = "" + ProductResourceProvider(controller.context, product).drawableResourceId
                        item["txt"] = "" + product.name
                        items.add(item)
                    }
                    val simpleAdapter = SimpleAdapter(
                        controller.context,
                        items,
                        R.layout.haf_livemap_trainchoose_list_item,
                        arrayOf("img", "txt"),
                        intArrayOf(
                            R.id.livemap_trainchoose_list_icon,
                            R.id.livemap_trainchoose_list_text
                        )
                    )
                    // Picking a row only shows the journey; setJourney is not called on this path.
                    builder.setAdapter(simpleAdapter) { _, which ->
                        controller.showJourney(nearbyJourneys[which])
                    }.setCancelable(true).create().show()
                } else {
                    controller.viewModel.showFlyout(null)
                    controller.viewModel.journeyHandleState.updateValue(null)
                }
            } else {
                // Without multi-train clicks, the handle state is always updated: with the
                // journey's handle data when its params were found, and with null otherwise.
                var selectedId: String? = null
                if (journey != null && journeyParams != null) {
                    controller.showJourney(journeyParams)
                    selectedId = journey.handle.data
                } else {
                    controller.viewModel.showFlyout(null)
                }
                controller.viewModel.journeyHandleState.updateValue(selectedId)
            }
            // Every journey event is tracked, whichever branch ran.
            controller.trackClick()
        } else if (event is MapClickEvent) {
            val controller = liveMapController
            // Long clicks are ignored here; MapEventHandler.onMapLongClicked handles them.
            if (!event.isLong) {
                controller.viewModel.journeyHandleState.updateValue(null)
                controller.viewModel.followJourney.updateValue(false)
                // Only an explicit false clears the selection and flyout. A null keepSelection
                // keeps both.
                if (controller.viewModel.keepSelection.value == false) {
                    controller.viewModel.select(null)
                    controller.viewModel.showFlyout(null)
                }
            }
        }
    }

    /**
     * The camera callback is kept in flyoutListener so that setupObservers can give it the current
     * flyout source.
     */
    open fun setupFlyout(configuration: MapConfiguration, flyout: Flyout) {
        val callback = LocationCameraCallback(viewScreen, mapViewModel, mapComponent, pointMarker)
        flyout.listeners.add(callback)
        this.flyoutListener = callback
        val listener = object : Flyout.FlyoutListenerAdapter() {
            // Hiding the flyout by any route clears the selection and the pending request, so a
            // hidden flyout is not shown again from stale state.
            override fun onHidden() {
                val model = mapViewModel
                model.select(null)
                model.flyoutRequests.updateValue(null)
            }
        }
        flyout.listeners.add(listener)
    }

    /**
     * Called with each map configuration loaded (MapConfigurationListener). The map is set up on
     * the screen's map component, the app's own renderer's (HaconMapComponent), made for the first
     * configuration with its rotation and tilt gestures (with the position marker's MapPointMarker on
     * it), in the configuration's default mode.
     */
    open fun onConfigurationReady(configuration: MapConfiguration) {
        // The component and point marker are created only once. Later configurations, and
        // reattaching a kept screen, reuse them.
        if (!this::mapComponent.isInitialized) {
            mapComponent = HaconMapComponent().apply { configure(configuration) }
            pointMarker = MapPointMarker(requireContext(), mapComponent)
        }
        // the map shows the configuration's default mode until one is picked (MapMaterialPickerFragment)
        if (mapViewModel.mapModeLive.value == null) {
            // the map's settings (its mode, walk circles) start from the configuration; setMapMode keeps a state it has
            if (mapViewModel.quickSelectionSource.value == null) {
                mapViewModel.quickSelectionSource.value = MobilityMapState(emptyList(), false, configuration.getDefaultMapMode(null))
            }
            mapViewModel.setMapMode(configuration.getDefaultMapMode(null))
        }
        // the component needs its mode by the map's first layout, which may come before the mode's observer runs
        mapViewModel.mapModeLive.value?.let { mapComponent.setMapMode(it.mode) }
        // A new event handler is set for each configuration, so map callbacks always reach this
        // screen and view model.
        mapComponent.setMapCallback(MapEventHandler(this, mapViewModel))
        setupMap(configuration)
    }

    @CallSuper
    open fun setupMap(mapConfiguration: MapConfiguration) {
        // Layers are only registered here; layerController.attach in onMapReady adds them to the
        // map.
        layerController.addLayer(LiveMapLayer(configuration, mapViewModel.zoomLevelLive, mapViewModel.productsLive))
        layerController.addLayer(plannerLayer)
        geometryLayers.add(LiveDataGeometryLayer(mapViewModel.mapGeometries.asLiveData()))
        geometryLayers.add(LiveDataGeometryLayer(mapViewModel.highlightGeometries.asLiveData()))
        // The flyout is optional in the layout. Without it, updateFlyout and closeFlyoutIfOpen do
        // nothing.
        flyout = viewScreen.findViewById<Flyout?>(R.id.view_map_flyout2)?.also {
            lifecycle.addObserver(FlyoutRegisterHostObserver(it, this))
            setupFlyout(configuration, it)
        }
        setupObservers(mapConfiguration)
    }

    /**
     * Runs for each configuration and again in onCreateView when a kept view is reused. Most
     * observers are bound to viewLifecycleOwner, so the previous view's observers are gone by
     * then.
     */
    open fun setupObservers(mapConfiguration: MapConfiguration) {
        // Puts the map fragment back into its container. onSaveInstanceState removes it, and
        // onCreateView empties the container before this runs.
        childFragmentManager.beginTransaction()
            .replace(R.id.frag_map_container, mapComponent.mapFragment).commit()
        // The callback holds the current flyout weakly, so it does not keep a closed flyout alive.
        flyoutListener?.flyoutSource = WeakReference(mapViewModel.flyoutRequests.value?.flyout)
        viewScreen.findViewById<MobilityMapShortcutView?>(R.id.view_map_fastselector)
            ?.setUp(mapViewModel, viewLifecycleOwner)
        liveMapController.observe(viewLifecycleOwner)
        liveMapRefresher.observe(viewLifecycleOwner)
        mapViewModel.hasLiveMapButtons.observe(viewLifecycleOwner) {
            contentView.setHasLiveMapButtons(it)
        }
        // The loader is not stored. It is given the lifecycle owner to manage itself.
        NetworkMarkerLoader(requireContext(), mapViewModel, plannerLayer.markerSource, mapComponent, viewLifecycleOwner)
        contentView.attach(viewLifecycleOwner, childFragmentManager, mapViewModel, provideTalnolorViewNavigation())
        mapViewModel.messagesLive.observe(viewLifecycleOwner) {
            mapHintManager.showHint(it)
        }
        mapViewModel.currentPositionEnabledLive.observe(viewLifecycleOwner) {
            mapComponent.setMyLocationEnabled(it)
        }
        mapViewModel.zoomSourceLive.observe(viewLifecycleOwner) { selection ->
            pointMarker.setPoint(null)
            if (selection != null) {
                if (selection.showFlyout) {
                    showLocationFlyout(
                        selection.location,
                        selection.params,
                        true,
                        { if (mapViewModel.zoomSourceLive.value == selection) mapViewModel.select(null) }
                    )
                } else {
                    // zoomPending is cleared after the first zoom, so a value delivered again, for
                    // example to a recreated view, does not move the camera again.
                    if (selection.zoomPending) {
                        mapViewModel.zoom(selection.location, selection.zoomLevel, selection.animate)
                    }
                    selection.zoomPending = false
                }
            }
        }
        mapViewModel.geoPointEventsAlias.observe(viewLifecycleOwner) {
            pointMarker.setPoint(it)
        }
        mapViewModel.previewMode.observe(viewLifecycleOwner) {
            togglePreviewMode(it == true)
        }
        mapViewModel.paddingRectLive.observe(viewLifecycleOwner) {
            // A null padding rect leaves the current padding in place.
            if (it != null) {
                setMapPadding(it.left, it.top, it.right, it.bottom)
            }
        }
        mapViewModel.requestPermissionsEvent.observeEvent(viewLifecycleOwner, observer = { permissionsRequest.launch(it) })
        mapViewModel.showSnackbarEvent.observeEvent(viewLifecycleOwner, observer = { Snackbar.make(viewScreen, it, Snackbar.LENGTH_LONG).show() })
        mapViewModel.flyoutRequestsAlias.observe(viewLifecycleOwner) {
            updateFlyout(it)
        }
        mapViewModel.connectionFocus.observe(viewLifecycleOwner) { focus ->
            if (focus != null && focus.target is ConnectionSection) {
                mapViewModel.showFlyout(
                    ConnectionFlyout(
                        requireContext(),
                        focus.connection,
                        focus.target as ConnectionSection,
                        mapViewModel,
                        mapComponent,
                        focus.showDetails,
                        focus.showOnMap,
                        focus.expanded,
                        contentView
                    )
                )
            }
        }
        mapViewModel.navigateEvent.observeEvent(viewLifecycleOwner, observer = { provideTalnolorViewNavigation().addScreen(it, 0) })
        mapViewModel.showDialogEvent.observeEvent(viewLifecycleOwner, observer = { it.show(childFragmentManager, null) })
        mapViewModel.openScreenEvent.observeEvent(viewLifecycleOwner, observer = { provideTalnolorViewNavigation().addScreen(it, 0) })
        mapViewModel.showToastEvent.observeEvent(viewLifecycleOwner, observer = { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() })
        mapViewModel.startActivityEvent.observeEvent(viewLifecycleOwner, observer = { startActivity(it) })
        mapViewModel.showConfirmationEvent.observeEvent(viewLifecycleOwner, observer = { AlertDialog.Builder(requireContext()).setMessage(it).setPositiveButton(android.R.string.ok, null).show() })
        mapViewModel.openUrlEvent.observeEvent(viewLifecycleOwner, observer = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) })
        mapViewModel.showMessageEvent.observeEvent(viewLifecycleOwner, observer = { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() })
        mapViewModel.openDetailsEvent.observeEvent(viewLifecycleOwner, observer = { provideTalnolorViewNavigation().addScreen(it, 0) })
        mapViewModel.journeyLive.observeEvent(viewLifecycleOwner, observer = { provideTalnolorViewNavigation().push(JourneyDetailsScreen.newInstance(it, null), 7) })
        mapViewModel.shareEvent.observeEvent(viewLifecycleOwner, observer = { startActivity(Intent.createChooser(it, null)) })
        mapViewModel.closeEvent.observeEvent(viewLifecycleOwner, observer = { handleBackAction() })
        mapViewModel.drawerEvent.observeEvent(viewLifecycleOwner, observer = { MapScreenObserver(this, 0).onChanged(it) })
        mapViewModel.fragmentLauncher = { provideTalnolorViewNavigation().addScreen(it, 0) }
        // A null value leaves accessibility unchanged. With a hint holder, the hint view is
        // updated according to its hidden flag; without one, the whole screen is updated.
        mapViewModel.mapAccessible.observe(viewLifecycleOwner) { accessible ->
            if (accessible != null) {
                val holder = mapHintHolder
                if (holder != null) {
                    holder.viewRef.get()?.importantForAccessibility =
                        if (!accessible) 4 else if (!holder.hidden) 1 else 2
                } else {
                    viewScreen.importantForAccessibility = if (accessible) 0 else 4
                }
            }
        }
        // This observer is bound to the fragment, not its view, so old registrations are removed
        // first. Otherwise each setupObservers run would add one more and show the flyout several
        // times.
        mapViewModel.nearbyJourneyEvents.removeObservers(this)
        mapViewModel.nearbyJourneyEvents.observe(this) { event ->
            val params = event.consume()
            if (params != null) {
                // A train flyout replaces any location selection.
                mapViewModel.select(null)
                mapViewModel.showFlyout(
                    TrainFlyout(
                        requireContext(),
                        mapViewModel,
                        mapComponent,
                        mapViewModel.mapConfiguration.value?.liveMapConfiguration,
                        params,
                        JourneyIcons(requireContext(), mapViewModel.productsLive.value?.products),
                        focusStateMachine,
                        contentView
                    )
                )
            }
        }
        mapViewModel.productsLive.observe(viewLifecycleOwner) {
            updateLiveMapState(it)
        }
        mapViewModel.mapFitLive.observe(this) { event ->
            if (event.consume() != null) {
                mapComponent.resetViewport()
            }
        }
        // The configuration is applied again once the map has loaded, in case the component was
        // not ready when configure first ran.
        mapComponent.runWhenMapIsLoaded { mapComponent.configure(configuration) }
        // The view model may hold a camera position, for example from before the view was
        // recreated, and this restores it.
        val initialZoom = mapViewModel.getCameraZoomPosition()
        if (initialZoom != null) {
            mapComponent.zoom(initialZoom)
        }
        // later zoom requests and the view model's map data go onto the map component; its clicks come back here
        mapViewModel.zoomEventsLive.observe(viewLifecycleOwner) { event -> event?.consume()?.let { mapComponent.zoom(it) } }
        mapViewModel.geoEventsLive.observe(viewLifecycleOwner) { event -> event?.consume()?.let { onGeoEvent(it) } }
        val mapDataPresenter = MapDataPresenter(mapComponent)
        // the component draws map data only once its fragment is attached (its map loaded)
        mapViewModel.mapDataObjects.asLiveData().observe(viewLifecycleOwner) { mapComponent.runWhenMapIsLoaded { mapDataPresenter.show(it) } }
        mapViewModel.mapModeLive.observe(viewLifecycleOwner) { state ->
            val mode = state.mode
            // The layer set of the previous mode, kept on the view model, is compared below and
            // then replaced.
            val currentLayers = mapViewModel.mapModeLayers
            // System modes are always tracked. Other modes are tracked only when their id differs
            // from the previous layer set's mode, so reapplying the same mode does not count
            // again.
            if (mode.systemModeMap) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "native-map"))
            } else if (mode.systemModeSatellite) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "native-satellite"))
            } else if (currentLayers?.mode?.id != mode.id) {
                Webbug.trackEvent(
                    "mobilitymap-displayed",
                    Webbug.Param("type", mode.id.lowercase(Locale.getDefault()))
                )
            }
            // The old mode's layers and their extra content are removed before the mode changes,
            // so layers of two modes never stack.
            mapViewModel.mapModeLayers?.let { layerSet ->
                for (layer in layerSet.layers) {
                    layerSet.mapComponent.removeLayer(layer)
                    layerSet.content?.let { layer.removeAdditionalContent(it) }
                }
            }
            mapViewModel.mapModeLayers = null
            mapComponent.setMapMode(state.mode)
            // Only states with withLayers get a new layer set. Otherwise mapModeLayers stays null.
            if (state.withLayers) {
                mapViewModel.mapModeLayers = MapModeLayerSet(requireContext(), state.mode, mapComponent, contentView)
                mapViewModel.mapModeLayers?.let { layerSet ->
                    for (layer in layerSet.layers) {
                        layerSet.mapComponent.addLayer(layer)
                        layerSet.content?.let { layer.provideAdditionalContent(it) }
                    }
                }
            }
            // A mode without zoom limits passes -1.0f to the component.
            mapComponent.setMinZoomLevel(state.mode.minZoomlevel?.toFloat() ?: -1.0f)
            mapComponent.setMaxZoomLevel(state.mode.maxZoomlevel?.toFloat() ?: -1.0f)
        }
        mapViewModel.boundsLive.observe(viewLifecycleOwner) {
            mapComponent.setMaxBoundingBox(it)
        }
        mapViewModel.initialBoundsLive.observe(viewLifecycleOwner) {
            mapComponent.setInitialBoundingBox(it)
        }
        floorChooserView?.setup(mapViewModel.floorState, viewLifecycleOwner)
        // Kept in a field so onDestroyView can remove exactly this listener from the floor
        // chooser.
        val listener = MapFloorListener(this)
        floorChooserView?.listeners?.add(listener)
        floorChooserListener = listener
        if (FeatureFlags.isEnabled("debug_map_info", false)) {
            // When setupObservers runs again, the inflated view already exists (the stub is gone
            // after inflate), so it is reused instead of inflated twice.
            val debugInfoView = viewScreen.findViewById<View?>(R.id.haf_debug_map_event_text)
                ?: viewScreen.findViewById<ViewStub>(R.id.haf_debug_map_info).inflate()
            val model = mapViewModel
            val textView = debugInfoView.findViewById<TextView>(R.id.haf_debug_map_event_text)
            model.debugMessages.observeContent(viewLifecycleOwner, { textView.append(it + "\n") })
        }
        // Paired with removeListener in onDestroyView.
        InternetStateMonitor.addListener(requireContext(), internetStateListener)
    }

    /**
     * The click receiver is rebound every time, so its listener always carries the current preview
     * flag. The map content and the fast selector are hidden while preview mode is on.
     */
    private fun togglePreviewMode(previewMode: Boolean) {
        viewScreen.findViewById<View>(R.id.view_map_preview_mode_click_receiver).apply {
            this.bindContentDescription(viewLifecycleOwner, mapViewModel.previewModeDescription)
            setOnClickListener(MapScreenClickListener(this@MapScreen, previewMode))
        }
        val showContent = !previewMode
        contentView.visibility = if (showContent) View.VISIBLE else View.GONE
        viewScreen.findViewById<View?>(R.id.view_map_fastselector)?.visibility =
            if (showContent) View.VISIBLE else View.GONE
        viewScreen.findViewById<View?>(R.id.frag_map_container)?.let {
            ViewCompat.setImportantForAccessibility(it, 4)
        }
    }

    /**
     * The bottom padding is at least bottomInset. For example, bottom 0 with inset 48 gives 48,
     * and bottom 120 gives 120. The map component also gets topInset added to the top, but the
     * view offsets get the raw top.
     */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val paddingBottom = maxOf(bottom, bottomInset)
        mapComponent.setPadding(left, topInset + top, right, paddingBottom)
        val screen: ViewGroup = viewScreen
        val updater = ViewPaddingUpdater(screen)
        updater.offsetLeft = left
        updater.offsetTop = top
        updater.offsetRight = right
        updater.offsetBottom = paddingBottom
        // The updater applies the offsets to the screen's tagged views, and the root is then laid
        // out again.
        updater.applyTags(0, screen)
        updater.rootView.requestLayout()
    }

    /**
     * A null request hides the flyout. A request for the provider that is already open is ignored,
     * so it is not shown or tracked twice.
     */
    open fun updateFlyout(request: FlyoutRequest?) {
        val flyout = flyout ?: return
        if (request != null) {
            if (request.flyout == flyout.getActiveProvider() && flyout.getState() != Flyout.FlyoutState.CLOSED) {
                return
            }
            val provider = request.flyout
            if (provider.getType() == TalnolorDataTypes.FlyoutType.MAP_PLANNER) {
                Webbug.trackEvent("mapplanner-flyout-displayed")
            } else {
                // Underscores become dashes in the tracked type. For example, a type name
                // "SOME_TYPE" is tracked as "some-type".
                val flyoutType = provider.getTypeName().lowercase(Locale.getDefault())
                Webbug.trackEvent(
                    "mapflyout-displayed",
                    Webbug.Param("type", Regex("_").replace(flyoutType, "-"))
                )
            }
            // A request without its own expanded flag falls back to the configuration's setting.
            val expanded = request.expanded ?: configuration.isFlyoutsInitiallyExpandedEnabledPreHci150
            flyout.show(
                provider,
                if (expanded) Flyout.FlyoutState.EXPANDED else Flyout.FlyoutState.COLLAPSED,
                request.animated
            )
        } else {
            flyout.hideFlyout(false)
        }
    }

    /**
     * Builds a flyout provider for the location and posts it as a flyout request. updateFlyout
     * then displays it through flyoutRequestsAlias. A null location, or the same location already
     * shown at the same point, does nothing.
     */
    fun showLocationFlyout(location: Location?, params: LocationParams?, animated: Boolean, onClose: () -> Unit) {
        if (location == null) {
            return
        }
        val current = mapViewModel.flyoutRequests.value?.flyout as? LocationFlyout
        // Nothing to do if the same location is already shown
        if (current != null
            && current.location == location
            && current.location.geoPoint == location.geoPoint
        ) {
            return
        }

        // Cluster params show the cluster's child locations. Otherwise the view model's
        // detailedFlyout flag chooses between the detailed and the simple flyout.
        val provider: FlyoutProvider = if (params != null && params.type == LocationParamsType.CLUSTER) {
            ClusterFlyout(requireContext(), mapViewModel, params.location.childLocations)
        } else if (mapViewModel.detailedFlyout) {
            DetailedLocationFlyout(
                requireActivity(),
                provideTalnolorViewNavigation(),
                location,
                permissionsRequest,
                mapViewModel,
                configuration,
                mapComponent,
                getExtraViews()
            )
        } else {
            SimpleLocationFlyout(
                requireActivity(),
                provideTalnolorViewNavigation(),
                location,
                mapViewModel,
                mapComponent,
                mapViewModel.simpleFlyoutButtonMask
            )
        }
        // onClose runs once, when the provider's lifecycle is destroyed, and the observer removes
        // itself first.
        provider.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                provider.lifecycle.removeObserver(this)
                onClose()
            }
        })

        if (provider is DetailedLocationFlyout && mapViewModel.productsLive.value?.liveMapEnabled == true) {
            val stateMachine = focusStateMachine
            // The follow-camera flag is read under the state machine's lock because other threads
            // may change it.
            val active = synchronized(stateMachine) { stateMachine.followCamera.active }
            if (active) {
                focusStateMachine.showTarget(MapFocusStateMachine.JourneyTarget(location))
            }
        }
        // The request's expanded flag comes from the location itself, and updateFlyout falls back
        // to the configuration only when it is null.
        mapViewModel.flyoutRequests.updateValue(FlyoutRequest(provider, animated, location.shouldExpand()))
    }

    open fun openMenu() {
        (requireActivity() as? MainActivity)?.navigationDrawer?.showMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the QR scan result: a denied permission shows a snackbar whose action opens this
        // app's system settings page; otherwise the scanned location is selected and zoomed to.
        val callback = { location: Location, permissionDenied: Boolean ->
            if (permissionDenied) {
                val snackbar = SnackbarUtils.createSnackbar(
                    viewScreen,
                    R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG
                )
                snackbar.setAction(R.string.haf_settings_missing_permission_camera) {
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
                }
                snackbar.show()
            } else {
                mapViewModel.select(location, true)
            }
            Unit
        }
        qrCodeScanLauncher = wrapInCameraPermission(QrCodeScanContract(), callback)
        // Only a screen without a map component retains its instance and observes the
        // configuration with the fragment's own lifecycle. A retained screen keeps both across
        // recreation.
        if (!this::mapComponent.isInitialized) {
            retainInstance = true
            OfflineMapRegistry.getInstance().loadSettings()
            val configurationCallback = MapConfigurationListener(this)
            mapViewModel.mapConfiguration.observe(this) { configurationCallback(it) }
        }
        // a kept screen added again has a new lifecycle: its flyout (from setupMap) registers its host with it again
        DispatchRunnable4(this, 10).run()
        // Each back press first tries to close an open flyout.
        addBackAction { closeFlyoutIfOpen() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // First creation inflates the preview or full layout by configuration key and inserts
        // contentView into the content stub.
        if (!this::viewScreen.isInitialized) {
            viewScreen = inflater.inflate(
                if ("preview" == configurationKey) R.layout.haf_screen_map_preview else R.layout.haf_screen_map,
                container,
                false
            ) as ViewGroup
            notificationView = viewScreen.findViewById(R.id.view_map_loading_indicator)
            val content = contentView
            ViewUtils.replaceLayout(
                viewScreen.findViewById<ViewStub>(R.id.stub_map_content),
                content,
                getString(R.string.haf_layouttag_map_content)
            )
            content.id = R.id.map_content
            val configurationCallback = MapConfigurationListener(this)
            mapViewModel.mapConfiguration.observe(viewLifecycleOwner) { configurationCallback(it) }
        } else {
            // A reused view is detached from its old parent and its map container is emptied, so
            // setupObservers can insert the map fragment again.
            ViewUtils.stripFromParent(viewScreen)
            viewScreen.findViewById<ViewGroup>(R.id.frag_map_container).removeAllViews()
            // Observers are set up again right away when a configuration is known. Otherwise the
            // screen waits for one.
            if (this::configuration.isInitialized) {
                setupObservers(configuration)
            } else {
                val configurationCallback = MapConfigurationListener(this)
                mapViewModel.mapConfiguration.observe(viewLifecycleOwner) { configurationCallback(it) }
            }
        }
        return viewScreen
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Clears the menu action this screen registered with its holder.
        removeMenuAction(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same listener instance added in setupObservers is removed, and so is the internet
        // listener, so neither outlives the view.
        floorChooserListener?.also { floorChooserView?.listeners?.remove(it) }
        InternetStateMonitor.removeListener(internetStateListener)
    }

    final override fun onPause() {
        super.onPause()

        // Paired with mapHintManager.onResume.
        mapHintManager.onPause()
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()
        // Only the livemap, mobilitymap and trafficnews configurations are tracked as screens.
        // Other keys track nothing.
        when (configurationKey) {
            "livemap" -> Webbug.trackScreen(activity, "livemap-main")
            "mobilitymap" -> Webbug.trackScreen(activity, "mobilitymap-main")
            "trafficnews" -> Webbug.trackScreen(activity, "trafficnews-main")
        }

        // Hints are shown in the loading indicator container from onCreateView.
        mapHintManager.onResume(notificationView)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map fragment is detached so it is not saved and restored by the child fragment
        // manager. State is already saved, so only a commit that allows state loss is permitted
        // here; setupObservers adds the fragment again later.
        childFragmentManager.beginTransaction().remove(mapComponent.mapFragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()

        // The content view is active only between onStart and onStop.
        contentView.onActivate()
    }

    override fun onStop() {
        super.onStop()

        contentView.onDeactivate()
    }

    /**
     * Results go to the current flyout only if it implements the imported permission-result type.
     * Otherwise they are dropped.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        val flyoutRequest = mapViewModel.flyoutRequestsAlias.value
        val flyout = flyoutRequest?.flyout
        if (flyout is PermissionFlyout) {
            flyout.onPermissionsResult(result)
        }
    }

    /**
     * With snap, the nearest location already on the map within a pixel square around the point is
     * selected and no lookup starts. If none is found, a coordinate flyout opens and a background
     * lookup starts. Without snap, only the lookup runs. Any earlier lookup is cancelled first.
     */
    fun fetchPoint(point: GeoPoint, snap: Boolean) {
        val runningJob = fetchPointJob
        // All four conditions must hold to skip. A cancelled or finished job or a non-snap request
        // always goes on and cancels the running job.
        if (runningJob != null && runningJob.isActive && longClickPending && snap) {
            return
        }
        if (snap) {
            // A snap request clears the long-click mark, so the next snap request is no longer
            // held back.
            longClickPending = false
        }
        fetchPointJob?.cancel(null)
        if (snap) {
            // The snap square spans snapDistance pixels on each side of the point. For example, 20
            // px around (100, 200) gives the corners (80, 180) and (120, 220).
            val snapDistance = resources.getDimensionPixelSize(R.dimen.haf_request_map_location_snap_distance)
            val center = Point()
            mapComponent.toPixels(point, center)
            val corners = arrayOfNulls<Point>(2)
            corners[0] = Point(
                center.x - snapDistance,
                center.y - snapDistance
            )
            corners[1] = Point(
                center.x + snapDistance,
                center.y + snapDistance
            )
            val cornerPoints = ArrayList<GeoPoint?>(2)
            for (i in 0..1) {
                val corner = corners[i]
                cornerPoints.add(mapComponent.fromPixels(corner!!.x.toFloat(), corner.y.toFloat()))
            }
            // Corners that fail to convert are dropped. With fewer than two left, there are no
            // candidates.
            val boundingBox = ArrayList<GeoPoint>()
            for (cornerPoint in cornerPoints) {
                if (cornerPoint != null) {
                    boundingBox.add(cornerPoint)
                }
            }
            val candidates: List<Location> = if (boundingBox.size < 2) {
                emptyList()
            } else {
                val first = boundingBox.first()
                var minLongitude = first.longitudeE6
                var maxLatitude = first.latitudeE6
                var maxLongitude = first.longitudeE6
                var minLatitude = first.latitudeE6
                // Min and max are taken over both corners because screen y grows downward: the
                // top-left pixel has the larger latitude.
                for (corner in boundingBox) {
                    if (minLongitude > corner.longitudeE6) {
                        minLongitude = corner.longitudeE6
                    }
                    if (maxLatitude < corner.latitudeE6) {
                        maxLatitude = corner.latitudeE6
                    }
                    if (maxLongitude < corner.longitudeE6) {
                        maxLongitude = corner.longitudeE6
                    }
                    if (minLatitude > corner.latitudeE6) {
                        minLatitude = corner.latitudeE6
                    }
                }
                val area = GeoRect(minLatitude, minLongitude, maxLatitude, maxLongitude)
                val addedLocations = mapComponent.addedLocations
                val inArea = ArrayList<Location>()
                for (next in addedLocations) {
                    // Only locations already added to the map component can be snapped to.
                    if (area.contains(next.geoPoint)) {
                        inArea.add(next)
                    }
                }
                inArea
            }
            // Selecting a nearby location stops following the user's location.
            val nearest: Location? = GeoUtils.nearestOrNull(candidates, point)
            if (nearest != null) {
                mapViewModel.followLocation.updateValue(false)
                mapViewModel.select(nearest, true)
                return
            }
            val coordinates = StringUtils.formatCoordinates(context, point)
            val resourceEntryName = resources.getResourceEntryName(R.drawable.haf_ic_target_picker_normal)
            showLocationFlyout(
                Location(coordinates, 4, point).apply {
                    iconName = resourceEntryName.substring(4)
                },
                null,
                true,
                { }
            )
        }
        // The lookup runs on the background dispatcher inside a lifecycle-bound job and is stored
        // so that the next call can cancel it.
        fetchPointJob = lifecycleScope.launchWhenCreated {
            withContext(CoroutineDispatchers.background) {
                mapViewModel.loadLocationAt(point, snap)
            }
        }
    }

    /**
     * Receives the map component's callbacks, forwards selections and camera changes to the view
     * model, and attaches layers once the map is ready.
     */
    class MapEventHandler(
        val mapScreen: MapScreen,
        private val viewModel: MapViewModel
    ) : MapEventCallback {

        override fun onLocationClicked(event: LocationGeoEvent) {
            viewModel.selectLocation(event)
        }

        override fun onJourneyClicked(event: JourneyGeoEvent) {
            viewModel.selectJourney(event)
        }

        override fun onMapClicked(event: GeoEvent) {
            // Map clicks are ignored while an open flyout shows a ConnectionFlyout.
            val flyout = mapScreen.flyout
            if (flyout != null && flyout.getState() != Flyout.FlyoutState.CLOSED) {
                val activeProvider = flyout.getActiveProvider()
                if (activeProvider is ConnectionFlyout) {
                    return
                }
            }
            viewModel.selectMapPosition(event)
        }

        override fun onCameraChange(event: CameraEvent) {
            viewModel.onCameraChange(event)
        }

        override fun onMapGeometryClicked(mapGeometry: MapGeometry) {
            val url = mapGeometry.title
            // A geometry gets a flyout only if its title is not blank or it has an icon name.
            if (!url.isNullOrBlank() || mapGeometry.iconResName != null) {
                val context = mapScreen.requireContext()
                viewModel.showFlyout(MapGeometryFlyout(context, mapGeometry))
            }
        }

        /**
         * Does nothing when the configuration disables long clicks. Otherwise it marks a pending
         * long click and starts a non-snap lookup.
         */
        override fun onMapLongClicked(event: GeoEvent) {
            if (!mapScreen.configuration.isLongClickEnabled) {
                return
            }
            Webbug.trackEvent("map-location-selected", Webbug.Param("type", "coordinate"))
            viewModel.followLocation.updateValue(false)
            mapScreen.longClickPending = true
            mapScreen.fetchPoint(event.geoPoint, false)
        }

        override fun onMapReady() {
            val mapScreen = mapScreen
            // The ready and destroyed hooks follow the map fragment's lifecycle, not the screen's.
            // The ready call waits until that fragment is started.
            val lifecycle = mapScreen.mapComponent.mapFragment.lifecycle
            lifecycle.coroutineScope.launch {
                lifecycle.whenStarted { mapScreen.mapViewModel.onMapReady() }
            }
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    mapScreen.mapViewModel.onMapDestroyed()
                }
            })
            val bearingModeObserver = BearingModeLambda(mapScreen)
            mapScreen.mapViewModel.bearingMode.observe(mapScreen.viewLifecycleOwner) {
                bearingModeObserver(it)
            }
            val alternateIconObserver = AlternateLocationIconUpdater(mapScreen)
            mapScreen.mapViewModel.alternateIcon.observe(mapScreen.viewLifecycleOwner) {
                alternateIconObserver(it)
            }
            // Layer changes from the controller go straight to the map component, and attach binds
            // the controller to the view's lifecycle.
            HaitiLayerController(
                mapScreen.requireContext(),
                mapScreen.mapViewModel,
                { mapScreen.mapComponent.addLayer(it) },
                { mapScreen.mapComponent.updateLayer(it) },
                { mapScreen.mapComponent.removeLayer(it) }
            ).attach(mapScreen.viewLifecycleOwner)
            mapScreen.layerController.attach(
                mapScreen.requireContext(),
                mapScreen.viewLifecycleOwner,
                MapLayersAdder(mapScreen),
                TileLayerRemover(mapScreen)
            )
            // Each geometry layer adds its geometries one by one.
            for (geometryLayer in mapScreen.geometryLayers) {
                geometryLayer.attach(
                    mapScreen.requireContext(),
                    mapScreen.viewLifecycleOwner,
                    { for (geometry in it) mapScreen.mapComponent.addMapGeometry(geometry) },
                    GeometryRemover(mapScreen)
                )
            }
        }

        override fun onMarkerDragged(marker: MapMarker?, position: GeoEvent) {
            // A dragged marker starts a non-snap lookup at its new position.
            mapScreen.fetchPoint(position.geoPoint, false)
        }
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(configurationKey: String): MapScreen {
            return create(configurationKey)
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            configurationKey: String = "default",
            viewModelNamespacePrefix: String? = null,
            buttonMask: Int = 0,
            zoomOnCurrentLocation: Boolean = true,
            useNewFlyout: Boolean = MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
        ): MapScreen {
            return MapScreen().apply {
                arguments = createArguments(
                    buttonMask = buttonMask,
                    configurationKey = configurationKey,
                    viewModelNamespacePrefix = viewModelNamespacePrefix,
                    zoomOnCurrentLocation = zoomOnCurrentLocation,
                    useNewFlyout = useNewFlyout
                )
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createArguments(
            buttonMask: Int = 0,
            configurationKey: String,
            viewModelNamespacePrefix: String? = null,
            zoomOnCurrentLocation: Boolean = true,
            useNewFlyout: Boolean = MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
        ): Bundle {
            return Bundle().apply {
                putString("de.talnolor.map.ARG_CONFIG_NAME", configurationKey)
                putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", viewModelNamespacePrefix)
                putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", buttonMask)
                putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", zoomOnCurrentLocation)
                // The new-flyout flag is stored under the detailed-flyout key.
                putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", useNewFlyout)
            }
        }
    }
}

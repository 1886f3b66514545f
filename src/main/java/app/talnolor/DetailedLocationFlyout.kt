/*
 * Builds the map flyout for a selected location. The constructor inflates a header and a footer
 * layout, wires a click controller and a permission launcher, and reads the live map and
 * reachability settings once. Each updateView call rebuilds the location view model. It then lets
 * the first content extension that returns content take over the flyout, or else prepares a
 * station table screen for locations of type 1. Finally it shows or hides each footer button from
 * config and location flags. Lifecycle hooks pass collapse and expand on to that content and
 * re-request reachability on resume when flagged. On close they restore the booking flag, remove
 * the reachability overlay, cancel any pending position request and unsubscribe.
 */
package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.view.ReachabilityLegendView
import de.talnolor.ui.view.FlyoutFooterButton
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.ViewUtils
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

/**
 * The constructor hands this to listeners and callbacks before construction has finished, so the
 * leaking-this warning is suppressed.
 */
@Suppress("LeakingThis")
class DetailedLocationFlyout(
    activity: FragmentActivity,
    mapContainers: ViewNavigation,
    location: Location,
    launcher: ActivityResultLauncher<Array<String>>,
    model: MapViewModel,
    mapConfiguration: MapConfiguration,
    component: MapComponent,
    contentProviders: List<LocationFlyoutExtension>
) : LocationFlyout(activity, location, model), PermissionResultCallback {

    @JvmField
    val activity: ComponentActivity
    @JvmField
    val mapContainers: ViewNavigation
    @JvmField
    val permissionHandler: QuickWalkLauncher
    @JvmField
    val flyoutController: MapFlyoutClickListener
    @JvmField
    val contentProviders: List<LocationFlyoutExtension>

    /**
     * Inflated once in init; showButton and setupFooterButton look up their buttons by id inside
     * it.
     */
    @JvmField
    var footerView: View
    @JvmField
    var reachabilityButton: View
    @JvmField
    var externalLinkView: TextView
    @JvmField
    var headerView: View
    @JvmField
    var locationView: LocationView
    @JvmField
    var legendView: ReachabilityLegendView

    /**
     * Returned by getFragment; cleared whenever a content extension supplies content.
     */
    @JvmField
    var stationFragment: StationTableResultScreen? = null
    /**
     * Holds the content from the first extension that produced one; it drives createView, canDrag,
     * getTypeName and the collapse and expand hooks.
     */
    @JvmField
    var content: FlyoutContent? = null
    /**
     * Fixed at construction, so later changes to the product state do not change which mode is
     * used.
     */
    @JvmField
    val liveFilterActive: Boolean
    @JvmField
    var mapConfiguration: MapConfiguration
    @JvmField
    var locationViewModel: LocationFlyoutViewModel? = null
    /**
     * When set, onResume asks the reachability controller again for the current location.
     */
    @JvmField
    var needsRefresh = false
    /**
     * Holds the Location the current station fragment was built for. It is compared by identity,
     * so a new Location object rebuilds the fragment even when its data is equal.
     */
    @JvmField
    var displayedLocation: Location? = null
    /**
     * Released against the map view model in close and then cleared.
     */
    @JvmField
    var pendingCancel: MapSubscription? = null
    /**
     * Lets updateView fire an expand or section event at most once per resume; onResume resets it.
     */
    @JvmField
    var expandHandled = false

    init {
        this.activity = activity
        this.mapContainers = mapContainers
        this.mapConfiguration = mapConfiguration

        val mapConfig = mapConfiguration.liveMapConfiguration
        // The station filter counts as enabled only when a live map configuration exists and sets
        // stationFilter.
        val filterEnabled = mapConfig != null && mapConfig != null && mapConfig.stationFilter
        val pState = model.productState.value

        // Example: stationFilter, stationFilterAsButton and liveMapEnabled all true give true. A
        // null product state, or a filter that is not shown as a button, gives false.
        liveFilterActive =
            filterEnabled && mapConfig != null && mapConfig.stationFilterAsButton && pState != null && pState.liveMapEnabled

        // Created before the click controller, because the controller receives it as a constructor
        // argument.
        permissionHandler = QuickWalkLauncher(activity, launcher, model)
        flyoutController = MapFlyoutClickListener(
            activity,
            mapContainers,
            component,
            model,
            permissionHandler,
            location
        )
        this.contentProviders = contentProviders


        footerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null)
        reachabilityButton =
            footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability)
        externalLinkView = footerView.findViewById(R.id.button_map_flyout_mobilitymap_external_link)

        // Toggles the opacity slider. An existing controller is detached and destroyed; otherwise
        // a new one is attached to reachabilityButton, which must already be assigned above.
        flyoutController.reachabilityListener = ViewHolderListener(this) {
            val c = flyoutController.opacitySliderController
            if (c != null) {
                flyoutController.opacitySliderController = null
                c.destroy()
            } else {
                flyoutController.opacitySliderController = OpacitySliderController(
                    activity, flyoutController.mapViewModel, reachabilityButton
                )
            }
        }
        flyoutController.reachabilityCallback = LocationReachabilityCallback(this)

        // Without a filter button the live layer is switched on directly
        if (filterEnabled && !liveFilterActive) {
            updateValue(
                mapViewModel.bookingFlag,
                true
            )
        }

        headerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_header, null)
        locationView = headerView.findViewById(R.id.view_map_flyout_mobilitymap_header)
        legendView =
            headerView.findViewById(R.id.view_map_flyout_mobilitymap_reachability_legend)
        // The inherited flyoutView is pointed at the loading progress view inside the header.
        flyoutView = headerView.findViewById(R.id.progress_location_loading)

        headerView.setOnTouchListener(TouchFlagListener(this))

        // The legend's maximum comes from the reachability config; without that config the legend
        // is left unchanged.
        val reachabilityConf = this.mapConfiguration.reachability
        if (reachabilityConf != null) {
            legendView.setMaxDuration(reachabilityConf.maxDuration)
        }

        this.location = location
    }

    /**
     * Passes the permission results to the position resolver of the current request. When there is
     * no request or no resolver, the result is dropped.
     */
    override fun onPermissionsResult(grantResult: Map<String, Boolean>) {
        val request = permissionHandler.requestJob
        if (request != null) {
            val callback = request.positionResolver
            callback?.onPermissionStateChange(grantResult)
        }
    }

    override fun createView(parent: ViewGroup): View? {
        // Returns null when no extension provided content.
        return content?.view
    }

    override fun getFragment(): Fragment? {
        return stationFragment
    }

    override fun getType(): TalnolorDataTypes.FlyoutType {
        return TalnolorDataTypes.FlyoutType.LOCATION
    }

    override fun getHeaderView(): View {
        return footerView
    }

    /**
     * Expandable when either extension content or a station table fragment exists.
     */
    override fun isExpandable(): Boolean {
        return content != null || stationFragment != null
    }

    override fun getContentView(): View {
        return headerView
    }

    override fun canDrag(): Boolean {
        // Dragging is allowed only for mobility content.
        return content is MobilityFlyoutContent
    }

    override fun getTypeName(): String {
        // Prefers the content's own type name and falls back to the location's type string.
        val name = content?.typeName()
        if (name != null) return name
        return location.typeAsNameString
    }

    override fun trackCollapsed() {
        // Superclass tracking runs first, and only then is the content notified.
        super.trackCollapsed()
        if (content != null) {
            content!!.onCollapsed()
        }
    }

    override fun trackExpanded() {
        super.trackExpanded()
        if (content != null) {
            content!!.onExpanded()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resetting here allows the next updateView to fire one expand or section event again.
        expandHandled = false
        val provider = location.provider
        if (MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            // When MAP_USE_SERVER_LAYERS is on, the server layer info is requested on a background
            // thread.
            ConcurrencyUtils.runOnBackgroundThread {
                requestFlyoutInfo(provider)
            }
        }
        if (needsRefresh) {
            flyoutController.reachabilityController?.requestReachability(
                location, LocationReachabilityCallback(this)
            )
        }
    }

    override fun close(stayOpen: Boolean, fromBlock: Boolean) {
        super.close(stayOpen, fromBlock)
        val liveMapConfiguration = mapConfiguration.liveMapConfiguration
        // After the base close, the booking flag is set back to true when the station filter is on
        // and either no filter button is used or live booking was active.
        if (liveMapConfiguration != null && liveMapConfiguration != null && liveMapConfiguration.stationFilter) {
            if (!liveMapConfiguration.stationFilterAsButton || mapViewModel.bookingFlagLive.value == true) {
                updateValue(
                    mapViewModel.bookingFlag,
                    true
                )
            }
        }
        val reachability = flyoutController.reachabilityController
        reachability?.removeOverlay()
        // A pending position request is marked cancelled and its running job is cancelled. Its
        // latch is counted down so that nothing waiting on it stays blocked, and then the handler
        // forgets the request.
        val request = permissionHandler.requestJob
        if (request != null) {
            request.cancelled = true
            val task = request.activeRequest
            if (task != null) {
                task.job.cancel()
            }
            request.doneLatch.countDown()
        }
        permissionHandler.requestJob = null
        // Unsubscribes and clears the field, so a second close does nothing here.
        if (pendingCancel != null) {
            pendingCancel!!.unsubscribe(mapViewModel)
            pendingCancel = null
        }
    }

    override fun updateView() {
        val loc = location
        flyoutController.location = loc

        // A null from shouldExpand fires no event. True fires pointEvents and false fires
        // sectionEvents, and only the first non-null answer after a resume counts.
        val expand = loc.shouldExpand()
        if (!expandHandled && expand != null) {
            expandHandled = true
            if (expand) {
                triggerEvent(mapViewModel.pointEvents)
            } else {
                triggerEvent(mapViewModel.sectionEvents)
            }
        }

        // A fresh view model is built on every update and bound to the header's location view.
        val locationViewModel = LocationFlyoutViewModel(
            context,
            loc
        )
        this.locationViewModel = locationViewModel
        locationView.setViewModel(locationViewModel)
        var contentProvided = false
        // Providers are asked in list order, and each result is stored in content, so content ends
        // null when none matches. The first non-null content replaces any station fragment, sets
        // the title (empty when the provider gives none) and receives a listener that calls back
        // into this flyout.
        for (provider in contentProviders) {
            val content = provider.createContent(loc)
            this.content = content
            if (content != null) {
                stationFragment = null
                (locationViewModel.title as MutableLiveData<CharSequence>).setValue(provider.getTitleFor(loc) ?: "")
                val locationViewFinal = locationView
                AppUtils.runOnUiThread(Runnable {
                    locationViewFinal.updateContentDescription()
                })
                content.listener = ContentUpdateListener(this)
                contentProvided = true
                break
            }
        }
        // The station table is only offered when no content provider took the location
        if (!contentProvided) {
            val mapConf = mapConfiguration
            val hideStationTable = mapConf != null && mapConf != null &&
                    mapConf.getMobilityMapConfiguration()?.hideFlyoutStationtable == true
            // A new fragment is built only for type 1 locations, and only when none exists or the
            // shown Location is a different object. Otherwise the existing fragment is kept.
            if (!hideStationTable && loc.type == 1 && (stationFragment == null || displayedLocation !== loc)) {
                var ts: CalendarDate? = null
                val keepExisting = requestNowSetsNowMode
                // With requestNowSetsNowMode true, ts stays null. Otherwise a newly created
                // CalendarDate is passed as the request time.
                if (!keepExisting) {
                    ts = CalendarDate()
                }
                displayedLocation = loc
                val useCountdown = stationFlyoutCountdownDepartures
                val grouped = stationFlyoutGroupedDepartures
                val hasLive = StationTableResultScreen.isOnlineEnabled
                stationFragment = StationTableResultScreen().apply {
                    setArguments(
                        StationTableResultScreen.Arguments.createArguments(
                            true,
                            loc,
                            ts,
                            useCountdown,
                            grouped,
                            false
                        )
                    )
                    setShowsDialog(true)
                }
            }
        }
        // The station board button is hidden when PREVENT_STATIONTABLE_CALL is set, when a
        // location other than type 1 has no multi station table, or when the location is not map
        // selectable.
        val preventStationTable =
            MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false) || (loc.type != 1 && !MainConfig.instance.isMultiStationTableEnabled()) || !loc.isMapSelectable
        // Each visibility result is ORed with the one before it, so livemapFilterVisible ends true
        // if any of the station board, reachability, destination, start or live filter buttons is
        // visible. Example: when only the start button is shown, asStartVisible and
        // livemapFilterVisible are both true.
        val stboardVisible: Boolean = showButton(
            R.id.button_map_flyout_mobilitymap_stboard,
            !preventStationTable
        )
        ViewUtils.setVisible(
            reachabilityButton,
            loc.isMapSelectable && mapConfiguration.reachability != null
        )
        val reachabilityVisible: Boolean = showButton(
            R.id.button_map_flyout_mobilitymap_reachability,
            loc.isMapSelectable && mapConfiguration.reachability != null
        ) || stboardVisible
        val isTripSearchAllowed = !MainConfig.instance.isTripSearchCallPrevented
        val asDestinationVisible: Boolean = showButton(
            R.id.button_map_flyout_mobilitymap_as_destination,
            isTripSearchAllowed && loc.isMapSelectable
        ) || reachabilityVisible
        val asStartVisible: Boolean = showButton(
            R.id.button_map_flyout_mobilitymap_as_start,
            isTripSearchAllowed && loc.isMapSelectable
        ) || asDestinationVisible
        val livemapFilterVisible: Boolean =
            showButton(R.id.button_map_flyout_mobilitymap_livemap_filter, liveFilterActive) || asStartVisible

        // The registry instance is cast to NavigationFactory to build a search helper for this
        // activity and container set.
        val registry =
            IconPickerRegistry.getInstance() as NavigationFactory

        val helper = registry.createSearchHelper(activity, mapContainers)
        val result: SearchHelper.Result? = helper.findResult(loc)
        val tariffLabel = if (result != null) result.tariff.label else null
        // The tariff button shows the found result's label and is visible only when findResult
        // returned a result.
        val tariffSet = setupFooterButton(
            tariffLabel,
            R.id.button_map_flyout_mobilitymap_tariffs,
            result != null,
            true
        )
        // The whole footer is hidden only when neither the tariff button nor any of the chained
        // buttons is visible.
        if (!tariffSet && !livemapFilterVisible) {
            footerView.visibility = View.GONE
        } else {
            footerView.visibility = View.VISIBLE
        }
        val resolver = SimpleCurrentPositionResolver(context)
        // When a last position is reported, the location's direction evaluator is cleared; a null
        // position leaves it unchanged.
        resolver.getLastPosition(object : LocationService.LastLocationCallback {
            override fun set(lastLocation: GeoPositioning?) {
                if (lastLocation == null) return
                loc.setDirectionEvaluator(null)
            }
        })

        val linkHelper = (IconPickerRegistry.getInstance() as NavigationFactory)
            .createSearchHelper(activity, mapContainers)
        var extLink: SearchHelper.Result? = null
        // A link is built only when the location's tariff is a Tariff with extraTop content.
        // Otherwise the link view is hidden and given null text.
        val tariff = loc.tariff as? Tariff
        val externalContent = if (tariff != null) tariff.extraTop else null

        if (tariff != null && externalContent != null) {
            val intent = TariffLinks.getConsiderExternalLink(
                linkHelper.activity,
                externalContent,
                null
            )
            extLink = linkHelper.Result(intent)
        }
        ViewUtils.setVisible(externalLinkView, extLink != null)
        ViewUtils.setText(
            externalLinkView, if (extLink != null) extLink.tariff.label else null
        )
        // The listener reads extLink at click time, so a click does nothing when no link was
        // built.
        ViewUtils.setOnClickListener(
            externalLinkView,
            View.OnClickListener { extLink?.navigateTo() }
        )
        val provider = loc.getProvider()

        // Same background request as in onResume, repeated on every update while
        // MAP_USE_SERVER_LAYERS is on.
        if (MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            ConcurrencyUtils.runOnBackgroundThread {
                requestFlyoutInfo(provider)
            }
        }
        dispose()
    }

    /**
     * Shows or hides a footer button without touching its text, and reports whether it ended up
     * visible.
     */
    fun showButton(@IdRes buttonResId: Int, filter: Boolean): Boolean {
        return setupFooterButton(null, buttonResId, filter, false)
    }

    /**
     * Returns false when the id is not in the footer layout. A shown button gets the flyout
     * controller as its click handler, and its text is set only when showText is true.
     */
    fun setupFooterButton(
        label: String?, @IdRes buttonResId: Int, predicate: Boolean, showText: Boolean
    ): Boolean {
        val btn = footerView.findViewById<FlyoutFooterButton?>(buttonResId)
        if (btn == null) return false

        if (predicate) {
            if (showText) btn.setText(label)
            btn.setOnClickListener(flyoutController)
            btn.setVisibility(View.VISIBLE)
        } else {
            btn.setVisibility(View.GONE)
        }

        // Reads back the button's actual visibility instead of returning the predicate.
        return btn.getVisibility() == View.VISIBLE
    }

    /**
     * Each flag is read from MainConfig once, when the companion is first initialised; the second
     * argument is the default for a missing key.
     */
    companion object {
        @JvmField
        val requestNowSetsNowMode: Boolean = MainConfig.instance.getBoolean(
            "REQUEST_NOW_SETS_NOW_MODE", true
        )
        @JvmField
        val stationFlyoutCountdownDepartures: Boolean = MainConfig.instance.getBoolean(
            "STATION_FLYOUT_COUNTDOWN_DEPARTURES", false
        )
        @JvmField
        val stationFlyoutGroupedDepartures: Boolean = MainConfig.instance.getBoolean(
            "STATION_FLYOUT_GROUPED_DEPARTURES", true
        )
    }
}

/*
 * Builds the map configuration for one name by merging the app's own MapOptions with an optional
 * server MapConfig. The mode list is computed once, at construction. Most feature getters pass the
 * app value through flag, so a matching server property can switch the feature on or off.
 * Structural values such as layers, bounding boxes and reachability come only from the app
 * options. Two getters add their own conditions: take-me-there also needs an app feature flag, and
 * the material switcher needs more than one mode.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.MapConfig
import de.talnolor.data.MapConfigs
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.MobilityMap
import de.talnolor.maps.pojo.NetworkHaitiLayer
import de.talnolor.maps.pojo.Reachability
import de.talnolor.maps.pojo.WalkCircleConf
import kotlinx.serialization.Serializable

/**
 * The map configuration of one name: the app's map options of that name (else those named
 * "default"), the flags of which the server's map layer configuration tagged with the name may set
 * (its key/value properties) and whose base layers it adds as map modes.
 */
class MapConfigurationFactory(
    context: Context,
    private val configName: String,
    private val flags: FeatureFlags,
    serverConfigs: MapConfigs?,
    options: Map<String, MapOptions>
) : MapConfiguration {

    /**
     * Lookup order is exact name, then "default", then an all-default MapOptions, so options is
     * never null; with neither entry present, version is "1" and showFavorites is true.
     */
    private val options: MapOptions = options[configName] ?: options["default"] ?: MapOptions()
    /**
     * Null when no server configs were passed or forName finds nothing for this name; every server
     * override is then skipped.
     */
    private val server: MapConfig? = serverConfigs?.forName(configName)

    /**
     * App modes come first, so getDefaultMapMode prefers them over server layers. Each base layer
     * becomes a one-layer mode that uses its id as its name key, and unset bounding boxes become
     * null.
     */
    private val modes: List<MapMode> = this.options.mapModes + (server?.baseLayers ?: emptyList()).map { layer ->
        MapMode(id = layer.id, nameKey = layer.id, layers = listOf(layer), boundingBox = layer.boundingBox.takeIf { it.isSet() },
            boundingBoxMax = layer.boundingBoxMax.takeIf { it.isSet() }, minZoomlevel = layer.minZoomlevel, maxZoomlevel = layer.maxZoomlevel)
    }

    /**
     * toBooleanStrictOrNull accepts only exactly "true" or "false", so "TRUE", "1", a missing
     * property or a missing server config all keep the app value.
     */
    private fun flag(key: String, value: Boolean): Boolean = server?.properties?.get(key)?.toBooleanStrictOrNull() ?: value

    /**
     * A box counts as unset only when all four bounds equal -1; any single other bound makes it
     * set.
     */
    private fun BoundingBox.isSet(): Boolean = minLatitude != -1 || maxLatitude != -1 || minLongitude != -1 || maxLongitude != -1

    /**
     * The key is always the requested name, even when the options came from the "default" entry.
     */
    override fun getKey(): String = configName
    /**
     * Falls back to the key when the options carry no display name.
     */
    override fun getName(): String = options.name ?: configName

    /** The first configured mode, else the renderer's own map. */
    override fun getDefaultMapMode(routingProfile: String?): MapMode = modes.firstOrNull() ?: MapMode(id = "NORMAL", systemModeMap = true)

    /**
     * These getters, like those for saving, reachability and walk circles below, return app
     * options unchanged; server properties cannot alter them.
     */
    override fun getNetworkLayer(): NetworkHaitiLayer? = options.networkLayer
    override fun getMobilityMapConfiguration(): MobilityMap? = options.mobilityMap
    override fun getLiveMapConfiguration(): LiveMap? = options.liveMap
    override fun getMapModes(): List<MapMode> = modes
    override fun getBoundingBox(): BoundingBox = options.boundingBox
    override fun getBoundingBoxMax(): BoundingBox? = options.boundingBoxMax
    override fun getShowFavorites(): Boolean = flag("showFavorites", options.showFavorites)
    /** Take-me-there only where the app has it (TAKEMETHERE_ENABLED). */
    override fun getShowTakeMeThere(): Boolean = flag("showTakeMeThere", options.showTakeMeThere) && flags.isEnabled("TAKEMETHERE_ENABLED", false)
    override fun getSaveSettingsPersistent(): Boolean = options.saveSettingsPersistent
    override fun getReachability(): Reachability = options.reachability
    override fun getWalkCircles(): WalkCircleConf? = options.walkCircles
    override fun isFlyoutsInitiallyExpandedEnabledPreHci150(): Boolean = flag("flyoutsInitiallyExpanded", options.flyoutsInitiallyExpanded)
    /**
     * Needs both the flag and at least two modes, counting server base layers; with the flag on
     * and a single mode, the result is false.
     */
    override fun isMaterialSwitcherEnabled(): Boolean = flag("materialSwitcher", options.materialSwitcher) && modes.size > 1
    override fun isInitialZoomCurrentPositionEnabled(): Boolean = flag("initialZoomCurrentPosition", options.initialZoomCurrentPosition)
    override fun isCurrentPositionEnabled(): Boolean = flag("currentPosition", options.currentPosition)
    override fun isLocationSearchEnabled(): Boolean = flag("locationSearch", options.locationSearch)
    override fun isTripSearchEnabled(): Boolean = flag("tripSearch", options.tripSearch)
    override fun isSettingsScreenEnabled(): Boolean = flag("settingsScreen", options.settingsScreen)
    override fun isShowBoundingBoxEnabled(): Boolean = flag("showBoundingBox", options.showBoundingBox)
    override fun isShowListFlyoutEnabled(): Boolean = flag("showListFlyout", options.showListFlyout)
    override fun isRotationEnabled(): Boolean = flag("rotation", options.rotation)
    override fun isTiltEnabled(): Boolean = flag("tilt", options.tilt)
    override fun isLongClickEnabled(): Boolean = flag("longClick", options.longClick)
    override fun isQrCodeEnabled(): Boolean = flag("qrCode", options.qrCode)
    override fun isBookTaxiEnabled(): Boolean = flag("bookTaxi", options.bookTaxi)
    override fun isExternalProductFilterEnabled(): Boolean = flag("externalProductFilter", options.externalProductFilter)
    override fun isQuickWalkButtonEnabled(): Boolean = flag("quickWalkButton", options.quickWalkButton)
    /**
     * Drawer visibility also ignores server properties, unlike the flags around it.
     */
    override fun isShownInNavigationDrawer(): Boolean = options.navigationDrawer

    /** Settings saved under another version of the options are not read back. */
    override fun getPersistenceVersionCode(): String = options.version

    /**
     * Exact string equality with no ordering: a saved "2" against options "1" is just as
     * incompatible as the reverse.
     */
    override fun isCompatibleVersion(persistenceVersionCode: String): Boolean = persistenceVersionCode == options.version
}

/** The app's options for one map configuration, as in the raw resource haf_map_config (by name). */
@Serializable
data class MapOptions(
    val name: String? = null,
    val version: String = "1",
    val mapModes: List<MapMode> = emptyList(),
    val networkLayer: NetworkHaitiLayer? = null,
    val mobilityMap: MobilityMap? = null,
    val liveMap: LiveMap? = null,
    val boundingBox: BoundingBox = BoundingBox(),
    val boundingBoxMax: BoundingBox? = null,
    val showFavorites: Boolean = true,
    val showTakeMeThere: Boolean = false,
    val saveSettingsPersistent: Boolean = true,
    val reachability: Reachability = Reachability(),
    val walkCircles: WalkCircleConf? = null,
    val flyoutsInitiallyExpanded: Boolean = false,
    val materialSwitcher: Boolean = false,
    val initialZoomCurrentPosition: Boolean = true,
    val currentPosition: Boolean = true,
    val locationSearch: Boolean = false,
    val tripSearch: Boolean = false,
    val settingsScreen: Boolean = false,
    val showBoundingBox: Boolean = false,
    val showListFlyout: Boolean = false,
    val rotation: Boolean = true,
    val tilt: Boolean = true,
    val longClick: Boolean = true,
    val qrCode: Boolean = false,
    val bookTaxi: Boolean = false,
    val externalProductFilter: Boolean = false,
    val quickWalkButton: Boolean = false,
    val navigationDrawer: Boolean = false,
)

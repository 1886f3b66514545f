package de.talnolor.maps.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;

import java.util.List;

/**
 * Read-only map setup: a key and a name, map modes, bounding boxes, feature layers and many
 * feature toggles.
 */
public interface MapConfiguration {

    /**
     * MapConfiguration key
     * @return The key
     */
    String getKey();

    /**
     * MapConfiguration name
     * @return The name
     */
    String getName();

    /**
     * Default MapMode.
     * @return The default MapMode
     */
    @NonNull
    MapMode getDefaultMapMode(@Nullable String routingProfile);

    /**
     * Network Haiti Layer
     * @return The haiti params
     */
    @Nullable
    NetworkHaitiLayer getNetworkLayer();

    /**
     * MobilityMap Layer
     * @return The mobilitymap params
     */
    @Nullable
    MobilityMap getMobilityMapConfiguration();

    /**
     * LiveMap Layer
     * @return The livemap params
     */
    @Nullable
    LiveMap getLiveMapConfiguration();

    /**
     * List containing all the mapmodes
     * @return The mapmode list
     */
    @NonNull
    List<MapMode> getMapModes();

    /**
     * The map bounding box
     * @return The bounding box
     */
    BoundingBox getBoundingBox();

    /**
     * The map bounding box max
     * @return The bounding box
     */
    @Nullable
    BoundingBox getBoundingBoxMax();

    /**
     * Whether favorites should be shown
     * @return Flag
     */
    boolean getShowFavorites();

    /**
     * Whether TakeMeThere should be shown
     * @return Flag
     */
    boolean getShowTakeMeThere();

    /**
     * Whether settings should be saved
     * @return Flag
     */
    boolean getSaveSettingsPersistent();

    /**
     * Get reachability params. Also returns enabled flag
     * @return ReachabilityParams
     */
    Reachability getReachability();

    /**
     * Get walkcircle params. Also returns enabled flag
     * @return WalkCircleConf
     */
    @Nullable
    WalkCircleConf getWalkCircles();

    /**
     * Old toggle for initially expanded flyouts
     */
    boolean isFlyoutsInitiallyExpandedEnabledPreHci150();

    /**
     * Configuration check whether the material switcher is enabled
     * @return Flag
     */
    boolean isMaterialSwitcherEnabled();

    /**
     * Configuration check whether the initial zoom to the current position is enabled
     * @return Flag
     */
    boolean isInitialZoomCurrentPositionEnabled();

    /**
     * Configuration check whether the current position is enabled
     * @return Flag
     */
    boolean isCurrentPositionEnabled();

    /**
     * Configuration check whether the location search is accessible on the map
     * @return Flag
     */
    boolean isLocationSearchEnabled();

    /**
     * Configuration check whether the trip search is accessible on the map
     * @return Flag
     */
    boolean isTripSearchEnabled();

    /**
     * Configuration check whether the map settings screen is accessible on the map
     * @return Flag
     */
    boolean isSettingsScreenEnabled();

    /**
     * Configuration check whether the current map bounding box is shown
     * @return Flag
     */
    boolean isShowBoundingBoxEnabled();

    /**
     * Configuration check whether the list flyout should be shown
     * @return Flag
     */
    boolean isShowListFlyoutEnabled();

    /**
     * Configuration check whether map is rotatable
     * @return Flag
     */
    boolean isRotationEnabled();

    /**
     * Configuration check whether map is tiltable
     * @return Flag
     */
    boolean isTiltEnabled();

    /**
     * Configuration check whether a long click on the map should be available
     * @return Flag
     */
    boolean isLongClickEnabled();

    /**
     * Configuration check whether the qr code scanner button is shown
     * @return Flag
     */
    boolean isQrCodeEnabled();

    /**
     * Configuration check whether booking taxi options should be available
     * @return Flag
     */
    boolean isBookTaxiEnabled();

    /**
     * Configuration check whether external product filter should be available
     * @return Flag
     */
    boolean isExternalProductFilterEnabled();

    /**
     * Configuration check whether the quick walk button is enabled.
     * @return whether the quick walk button should be shown or not.
     */
    boolean isQuickWalkButtonEnabled();

    /**
     * Configuration check whether this map is offered in the navigation drawer.
     * @return whether the map has an entry in the navigation drawer.
     */
    boolean isShownInNavigationDrawer();

    /**
     * The persistence version code is an identifier for the fields being persisted to disk.
     * @return The persistence version code
     */
    @NonNull
    public String getPersistenceVersionCode();

    /**
     * Check if the given persistence version code matches or is compatible to the current one.
     * @param persistenceVersionCode The persistence version code to check against
     * @return true if data from the MapConfiguration with the given version-code can be safely loaded
     */
    public boolean isCompatibleVersion(@NonNull String persistenceVersionCode);
}

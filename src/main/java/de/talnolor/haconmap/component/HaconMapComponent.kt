/*
 * Wraps a MapView inside a Fragment and exposes it through the MapComponent interface. Markers,
 * shapes and tile layers requested before the view exists are parked in the "delayed" collections.
 * When MapReadyListener sees the first global layout, setUpMap moves them into the "added"
 * collections. Camera requests made before the map is ready are kept as a single pending
 * cameraEvent. The camera position is saved to a Bundle on pause and restored on resume or at
 * setup. Runnables passed to runWhenMapIsLoaded wait until the first camera update after setup has
 * been applied.
 */
package de.talnolor.haconmap.component

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.talnolor.AbstractMapMarker
import app.talnolor.AndroidLocationOverlay
import app.talnolor.CameraChangeEvent
import app.talnolor.CameraEvent
import app.talnolor.CameraUpdate
import app.talnolor.CameraUpdateEvent
import app.talnolor.CircleComponent
import app.talnolor.CircleWrapper
import app.talnolor.GeometryOverlay
import app.talnolor.GsonFactory
import app.talnolor.NearbyJourneyMarker as JourneyMarker
import app.talnolor.LineShapeComponent
import app.talnolor.LineWrapper
import app.talnolor.LocationMarker
import app.talnolor.LocationOverlay
import app.talnolor.MapCallback
import app.talnolor.MapHelper
import app.talnolor.MapLongClickListener
import app.talnolor.MapObjectWrapper
import app.talnolor.MapTapCallback
import app.talnolor.MarkerTapCallback
import app.talnolor.OnCameraChangeListener
import app.talnolor.OverlayMarker
import app.talnolor.ProtocolUtils
import app.talnolor.Projection
import app.talnolor.TileOverlay
import app.talnolor.TileOverlayBuilder
import app.talnolor.TileSourceType
import app.talnolor.TileUrlProviderTile
import app.talnolor.ZIndexTranslator
import app.talnolor.ZoomEvent
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.data.MatchingJourney
import de.talnolor.haconmap.R
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapCircle
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.maps.MapType
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.MemoryLeakFragmentCounter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [de.talnolor.maps.component.MapComponent] implementation backed by [MapView].
 */
class HaconMapComponent : Fragment(), MapComponent {
    /**
     * Created once in onCreateView and kept across view recreation, and set to null again only in
     * runDestroyCleanup. Methods that use mapView!! need the view to exist, while the add* methods
     * fall back to the delayed collections when it is null.
     */
    var mapView: MapView? = null
    private var myLocationOverlay: LocationOverlay? = null
    /**
     * Separate translators keep line shapes and map geometries in their own z-index ranges.
     * removeShapeFromDelayedMap takes translated values back out of this translator's value set
     * when a shape is removed.
     */
    private val zIndexTranslator = ZIndexTranslator(1000f)
    private val geometriesZIndexTranslator = ZIndexTranslator(500f)
    private var isTiltGestureEnabled = false
    private var isRotationGestureEnabled = false
    /**
     * Set in setUpMap and reset in runDestroyCleanup. moveCamera only applies an event immediately
     * when this is true; otherwise it stores the event as pending.
     */
    @Volatile
    private var isMapInitialized = false
    /**
     * While true, moveCamera drops any new camera request that arrives while an animation is
     * running, instead of interrupting it.
     */
    private var blockingCameraInteraction = true
    /**
     * Location markers are keyed by buildLocationID. addMarker looks in the added map first and
     * then the delayed map, so a given ID has only one marker object.
     */
    private val addedMarkerMapLocations: MutableMap<String?, AbstractMapMarker> = HashMap()
    private val delayedMarkerMapLocations: MutableMap<String?, AbstractMapMarker> = HashMap()
    /**
     * Journey markers are keyed by journey name plus handle data. Repeated adds return the
     * existing marker without counting hits.
     */
    private val addedMarkerMapJourneys: MutableMap<String?, AbstractMapMarker> = HashMap()
    private val delayedMarkerMapJourneys: MutableMap<String?, AbstractMapMarker> = HashMap()
    /**
     * Shapes are keyed by the MapShape itself, so duplicate detection relies on MapShape equality.
     */
    private val addedMapObjects: MutableMap<MapShape, MapObjectWrapper> = HashMap()
    private val delayedMapObjects: MutableMap<MapShape, MapObjectWrapper> = HashMap()
    /**
     * Records which locations and shapes a MapData brought in, so removeMapData can undo exactly
     * those. An entry for lines is stored only when the MapData had at least one shape.
     */
    val addedMapDataLocations: MutableMap<MapData, MutableList<LocationParams>> = HashMap()
    private val addedMapDataLines: MutableMap<MapData, MutableList<MapShape>> = HashMap()
    /**
     * Each provider appears at most once, because addLayer checks contains before adding.
     */
    private val delayedTileOverlayMap: MutableList<TileUrlProvider> = LinkedList()
    private val addedTileOverlayMap: MutableMap<TileUrlProvider, TileOverlay> = HashMap()
    private val addedGeometryOverlays: MutableMap<MapGeometry, GeometryOverlay> = HashMap()
    private var mapHelper: MapHelper? = null
    private var mapMode: MapMode? = null
    /**
     * Filled by runWhenMapIsLoaded while mapLoaded is false and drained once by
     * runMapLoadedRunnables. Both sides lock on this list.
     */
    private val mapLoadedRunnables: MutableList<Runnable> = ArrayList()
    private val mapHandler = Handler(Looper.getMainLooper())
    private var mapLoaded = false
    var callback: MapEventCallback? = null
    private var mapReadyCallback: MapReadyListener? = null
    /**
     * Camera state saved in onPause and restored in onResume or setUpMap, as long as no
     * cameraEvent is pending.
     */
    private var cameraPosition: Bundle? = null
    /**
     * Holds only the latest camera request made before the map was ready, so earlier ones are
     * overwritten. applyCameraUpdate clears it once an update has been applied.
     */
    private var cameraEvent: CameraEvent? = null
    /**
     * Stored even when no view exists, so that setUpMap can reapply the values, and saved with the
     * camera state.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var isMyLocationEnabled = true
    private var initialBoundingBox: GeoRect? = null
    private var maxBoundingBox: GeoRect? = null
    private var currentCameraJob: Job? = null

    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    /**
     * The ID is the location's createKey value, or its name when the key is null, followed by the
     * canonical class name of Location. Two locations with the same key therefore share one marker
     * in the location maps.
     */
    fun buildLocationID(loc: Location): String {
        val key = loc.createKey()
        return ProtocolUtils.newStringBuilder(key ?: loc.getName()).append(Location::class.java.canonicalName).toString()
    }

    /**
     * Runs through runWhenMapIsLoaded from setMaxBoundingBox. Only when the current center lies
     * outside maxBoundingBox does it zoom back, animated and with zero padding, to the bounds of
     * initialBoundingBox if one is set, or of maxBoundingBox otherwise.
     */
    private fun adjustBounds() {
        if (mapView == null) {
            return
        }
        if (!GeoUtils.isPointInRect(mapView!!.center, maxBoundingBox)) {
            val box = initialBoundingBox ?: maxBoundingBox
            zoom(ZoomPositionBuilder().setBoundsValue(*box!!.toArray()).setIsAnimated(true).setPadding(0))
        }
    }

    /**
     * Provides the current camera position so that it can be restored later.
     *
     * @return A bundle which can be fed into [setCameraParameters] to restore the camera position. The bundle is never null
     */
    private fun getCameraParameters(): Bundle {
        // Keys match those read in setCameraParameters. The bearing is stored as the negation of
        // mapHelper.bearing, and tilt is always 0. The map mode is stored as Gson JSON. An empty
        // bundle tells onPause to keep the previously saved position.
        val result = Bundle()
        if (mapView == null) {
            return result // no parameters
        }
        val point = mapView!!.center
        if (point == null || mapHelper == null || mapMode == null) {
            return result // not yet fully initialized
        }
        result.putDouble("campos.latitude", point.latitude)
        result.putDouble("campos.longitude", point.longitude)
        result.putFloat("campos.zoom", mapView!!.getZoom(true).toFloat())
        result.putFloat("campos.bearing", -mapHelper!!.bearing)
        result.putFloat("campos.tilt", 0f)
        result.putString("campos.type", GsonFactory.getInstance().toJson(mapMode))
        result.putInt("padding.left", paddingLeft)
        result.putInt("padding.top", paddingTop)
        result.putInt("padding.right", paddingRight)
        result.putInt("padding.bottom", paddingBottom)
        return result
    }

    /**
     * The zoom level comes from the update when it is present and non-negative, truncated to an
     * Int; otherwise the current zoom is used. For example, 12.7 becomes 12, while null or -1
     * keeps the map's current level. postApplyRunnable runs only when mapView exists, and from
     * setUpMap it is what finally marks the map as loaded.
     */
    fun applyCameraUpdate(postApplyRunnable: Runnable?, update: CameraUpdate) {
        update.applyTo(mapView)
        if (mapView != null) {
            val zoom = update.zoom
            val zoomLevel = if (zoom != null && zoom >= 0) zoom.toInt() else mapView!!.getZoom(true)
            val eBearing = update.bearing
            if (eBearing != null) {
                // The update's bearing is stored negated in mapHelper, and getCameraParameters
                // negates mapHelper.bearing back when saving it.
                mapHelper!!.bearing = -eBearing
                mapHelper!!.isBearingChanged = true
            }
            // Animated updates go through animateTo with the builder's callback. Non-animated
            // updates jump straight to the point.
            if (update.isAnimated) {
                mapView!!.setZoom(update.zoom!!.toInt(), true)
                mapView!!.animateTo(update.point, zoomLevel, update.builder.getCallback())
            } else {
                mapView!!.jumpTo(update.point, zoomLevel)
            }
            postApplyRunnable?.run()
            cameraEvent = null
        }
    }

    /**
     * Picks the highlight width resource for highlighted lines and the normal width otherwise, and
     * always draws an outline using the background width. requireContext throws if the fragment is
     * not attached.
     */
    private fun makeMapLine(mapLine: MapLine): MapObjectWrapper {
        val zIndex = zIndexTranslator.translate(mapLine.zIndex)
        val routeWidth = requireContext().resources.getDimension(if (mapLine.highlight) R.dimen.haf_map_route_highlight_width else R.dimen.haf_map_route_width)
        val routeBackgroundWidth = requireContext().resources.getDimension(R.dimen.haf_map_route_background_width)
        val lineShapeComponent = LineShapeComponent(mapLine, this)
        lineShapeComponent.setWidth(routeWidth)
        lineShapeComponent.setOutlineWidth(routeBackgroundWidth)
        lineShapeComponent.setZIndex(zIndex)
        lineShapeComponent.setVisible(true)
        lineShapeComponent.hasOutline = true
        lineShapeComponent.setStyle(mapLine.style)
        return LineWrapper(lineShapeComponent)
    }

    private fun makeMapCircle(mapCircle: MapCircle): MapObjectWrapper {
        return CircleWrapper(CircleComponent(mapCircle, 1))
    }

    /**
     * Convenience form that wraps a plain CameraUpdate in an event and applies no post-action.
     */
    private fun moveCamera(update: CameraUpdate) {
        moveCamera(CameraUpdateEvent(update), null)
    }

    /**
     * When the view is ready, any running camera job is cancelled so that only the newest request
     * is applied. The update is then prepared and applied inside the view lifecycle scope, so it
     * is dropped when the view is destroyed. A request rejected because of a running animation is
     * neither stored nor followed by postApplyRunnable.
     */
    private fun moveCamera(event: CameraEvent, postApplyRunnable: Runnable?) {
        if (mapView != null && isMapInitialized && isAdded && view != null) {
            if (mapView!!.isCameraAnimating && blockingCameraInteraction) {
                return // would interrupt animation
            }
            if (currentCameraJob != null) {
                currentCameraJob!!.cancel(null)
            }
            val context = requireContext()
            val lifecycleOwner = viewLifecycleOwner
            currentCameraJob = lifecycleOwner.lifecycleScope.launch {
                val update = event.prepareCameraUpdate(context)
                applyCameraUpdate(postApplyRunnable, update)
            }
        } else {
            // The map is not ready yet, so the event is kept and replayed by setUpMap, replacing
            // any event stored earlier.
            cameraEvent = event
        }
    }

    /**
     * removeFromDataMap is true only when called from removeMapData, and it clears the marker's
     * inMapData flag. A delayed marker always leaves the delayed map after losing one hit. An
     * added marker stays on the map while it is selected, still in map data, or still has hits
     * left. Each extra addMarker for the same ID adds a hit, so one removal only undoes one add.
     */
    private fun removeMarker(location: Location, removeFromDataMap: Boolean, params: LocationParams?) {
        val id = buildLocationID(location)
        val pendingMarker = delayedMarkerMapLocations[id]
        if (pendingMarker != null) {
            if (removeFromDataMap) {
                pendingMarker.inMapData = false
            }
            pendingMarker.removeHitCount()
            val markerMapObject = pendingMarker.marker
            if (markerMapObject != null) {
                mapView!!.overlays.remove(markerMapObject)
            }
            removeMoreLocationParams(params, pendingMarker)
            delayedMarkerMapLocations.remove(id)
        }
        val addedMarker = addedMarkerMapLocations[id]
        if (addedMarker != null) {
            if (removeFromDataMap) {
                addedMarker.inMapData = false
            }
            addedMarker.removeHitCount()
            removeMoreLocationParams(params, addedMarker)
            if (!addedMarker.isSelected && !addedMarker.inMapData && addedMarker.hitCount <= 0) {
                val markerMapObject = addedMarker.marker
                if (markerMapObject != null) {
                    mapView!!.overlays.remove(markerMapObject)
                }
                addedMarkerMapLocations.remove(id)
            }
            invalidate()
        }
    }

    /**
     * @param location the map overlay to look up
     * @return [MatchingJourney] if [MapMarker] added before, null if [MapMarker] is null or hasn't been added
     */
    fun findJourneyToOverlay(location: MapCallback): MatchingJourney? {
        // Linear scan over the journey markers that are on the map, comparing each marker object
        // with the tapped overlay by equality. Delayed markers are never matched.
        for (marker in addedMarkerMapJourneys.values) {
            val mapMarker = marker.marker
            if (mapMarker != null && mapMarker == location && marker.journeyParams != null) {
                return marker.journeyParams!!.journey
            }
        }
        return null
    }

    /**
     * @param location the map overlay to look up
     * @return [LocationParams] if [MapMarker] added before, null if [MapMarker] is null or hasn't been added
     */
    fun findLocationParamsToOverlay(location: MapCallback): LocationParams? {
        // Same lookup as findJourneyToOverlay, but over the location markers that are on the map,
        // returning their LocationParams.
        for (marker in addedMarkerMapLocations.values) {
            val mapMarker = marker.marker
            if (mapMarker != null && mapMarker == location) {
                return marker.locationParams
            }
        }
        return null
    }

    /**
     * @return the south-west and north-east corners of the visible area, or null if they can't be determined
     */
    fun getBounds(): Array<GeoPoint>? {
        // All four corners are projected and the minimum and maximum latitude and longitude are
        // taken. A rotated view therefore yields the smallest axis-aligned box that holds the
        // whole screen. Any exception thrown by the projection ends in null.
        if (mapView == null) {
            return null
        }
        try {
            val projection: Projection = mapView!!.projection
            val topLeft = projection.fromPixels(0f, 0f)
            val topRight = projection.fromPixels(mapView!!.width.toFloat(), 0f)
            val bottomRight = projection.fromPixels(mapView!!.width.toFloat(), mapView!!.height.toFloat())
            val bottomLeft = projection.fromPixels(0f, mapView!!.height.toFloat())
            if (topLeft != null && topRight != null && bottomRight != null && bottomLeft != null) {
                val minLatitude = min(min(min(topLeft.latitude, topRight.latitude), bottomRight.latitude), bottomLeft.latitude)
                val maxLatitude = max(max(max(topLeft.latitude, topRight.latitude), bottomRight.latitude), bottomLeft.latitude)
                val minLongitude = min(min(min(topLeft.longitude, topRight.longitude), bottomRight.longitude), bottomLeft.longitude)
                val maxLongitude = max(max(max(topLeft.longitude, topRight.longitude), bottomRight.longitude), bottomLeft.longitude)
                return arrayOf(GeoPoint(minLatitude, minLongitude), GeoPoint(maxLatitude, maxLongitude))
            }
        } catch (e: Exception) {
            // ignored
        }
        return null
    }

    /**
     * The cast fails for markers that are not LocationMarker, and that exception is swallowed, so
     * journey markers are skipped silently. The stacked list is created lazily under the marker's
     * lock, and the appearance is refreshed only while the marker has hits.
     */
    private fun addMoreLocationParams(locationParams: LocationParams?, mapMarker: AbstractMapMarker) {
        if (locationParams != null) {
            try {
                val locationMarker = mapMarker as LocationMarker
                val context = requireContext()
                synchronized(locationMarker) {
                    if (locationMarker.stackedParams == null) {
                        locationMarker.stackedParams = LinkedList<LocationParams>()
                    }
                    locationMarker.stackedParams.add(locationParams)
                    if (locationMarker.hitCount > 0) {
                        locationMarker.updateAppearance(context)
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    /**
     * Counterpart of addMoreLocationParams. Non-location markers and null params are ignored in
     * the same way.
     */
    private fun removeMoreLocationParams(locationParams: LocationParams?, mapMarker: AbstractMapMarker) {
        if (locationParams != null) {
            try {
                val locationMarker = mapMarker as LocationMarker
                locationMarker.removeParams(requireContext(), locationParams)
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    /**
     * Removes a marker outright, with no hit counting, and returns whether the ID was present.
     * Callers use the result to decide whether a redraw is needed.
     */
    private fun removeMarkerFromMarkerMap(id: String, markers: MutableMap<String?, AbstractMapMarker>): Boolean {
        val addedMarker = markers[id]
        if (addedMarker != null) {
            val markerMapObject = addedMarker.marker
            if (markerMapObject != null) {
                mapView?.overlays?.remove(markerMapObject)
            }
            markers.remove(id)
            return true
        }
        return false
    }

    /**
     * Any key missing from the bundle falls back to the map's current center, zoom or bearing, and
     * to 0 for padding. Padding is applied before the camera moves. The move is never animated,
     * and the map mode changes only when a type string was saved.
     */
    private fun setCameraParameters(bundle: Bundle?, postApplyRunnable: Runnable?) {
        if (bundle == null || mapView == null) {
            return
        }
        val defaultPoint = mapView!!.center
        val latitude = bundle.getDouble("campos.latitude", defaultPoint?.latitude ?: 0.0)
        val longitude = bundle.getDouble("campos.longitude", defaultPoint?.longitude ?: 0.0)
        val zoom = bundle.getFloat("campos.zoom", mapView!!.getZoom(true).toFloat())
        val bearing = bundle.getFloat("campos.bearing", -mapHelper!!.bearing)
        val typeString = bundle.getString("campos.type")
        val left = bundle.getInt("padding.left", 0)
        val top = bundle.getInt("padding.top", 0)
        val right = bundle.getInt("padding.right", 0)
        val bottom = bundle.getInt("padding.bottom", 0)
        setPadding(left, top, right, bottom)
        moveCamera(CameraUpdateEvent(CameraUpdate(GeoPoint(latitude, longitude), ZoomPositionBuilder().setZoomValue(zoom).setBearingValue(bearing).setTiltValue(0f).setIsAnimated(false))),
                postApplyRunnable)
        if (typeString != null) {
            setMapMode(GsonFactory.getInstance().fromJson(typeString, MapMode::class.java))
        }
    }

    /**
     * The zoom range is the overlap of the map's range and the provider's range. For example, a
     * map range of 2..19 and a provider range of 5..22 give 5..19. Providers not marked
     * online-only get filesystem and zip sources before the download source. The overlay is
     * started before it is returned.
     */
    private fun createTilesOverlay(urlProviderTile: TileUrlProvider): TileOverlay {
        val tile = TileUrlProviderTile(requireContext(), urlProviderTile, max(mapView!!.getMinZoom(), urlProviderTile.getMinZoomlevel()), min(mapView!!.getMaxZoom(), urlProviderTile.getMaxZoomlevel()))
        val newTile = TileOverlayBuilder(requireContext(), tile, mapView)
        if (!urlProviderTile.isOnlyOnline) {
            newTile.addSource(TileSourceType.Source.FILESYSTEM)
            newTile.addSource(TileSourceType.Source.ZIPFILE)
        }
        newTile.addSource(TileSourceType.Source.DOWNLOAD)
        val tileOverlay = TileOverlay(newTile, mapHelper)
        tileOverlay.start()
        return tileOverlay
    }

    /**
     * Removes the shape from an internally saved map and also removes the shape, if possible, from the map
     * instance provided by the maps sdk
     *
     * @param mapShape     the shape to remove
     * @param shapesMap    the internally saved shapes map
     * @return true, if shape could be removed.
     */
    private fun removeShapeFromDelayedMap(mapShape: MapShape, shapesMap: MutableMap<MapShape, MapObjectWrapper>): Boolean {
        // Also used with addedMapObjects. The wrapper's component z-index is removed from
        // zIndexTranslator's value set even when the shape never reached the view.
        val mapObject = shapesMap[mapShape]
        if (mapObject != null) {
            if (mapObject.getShape() != null) {
                if (mapView != null) {
                    mapView!!.overlays.remove(mapObject.getShape())
                }
            }
            zIndexTranslator.values.remove(mapObject.getMapObjectComponent().getZIndex())
            shapesMap.remove(mapShape)
            return true
        }
        return false
    }

    /**
     * mapLoaded is set before draining, so runnables passed to runWhenMapIsLoaded afterwards are
     * posted directly instead of being queued. Queued runnables go through
     * AppUtils.postOnHandlerAndWait one at a time, in the order they were added, while the list
     * lock is held.
     */
    private fun runMapLoadedRunnables() {
        mapLoaded = true
        synchronized(mapLoadedRunnables) {
            for (runnable in mapLoadedRunnables) {
                AppUtils.postOnHandlerAndWait(mapHandler, runnable)
            }
            mapLoadedRunnables.clear()
        }
    }

    /**
     * The locations and shapes are copied, so later changes to mapData do not affect what
     * removeMapData undoes. Each location marker is flagged inMapData, which keeps it on the map
     * when removeMarker(Location) is called by other code.
     */
    override fun addMapData(mapData: MapData) {
        val locations: MutableList<LocationParams> = LinkedList(mapData.locations)
        for (p in locations) {
            addMarker(p).setInMapData(true)
        }
        addedMapDataLocations[mapData] = locations
        val shapes: MutableList<MapShape> = LinkedList(mapData.mapShapes)
        for (shape in shapes) {
            addShape(shape)
        }
        if (shapes.size > 0) {
            addedMapDataLines[mapData] = shapes
        }
    }

    /**
     * A known ID only gains a hit and stacked params, and the existing marker is returned. For a
     * new marker, a supplied bitmap wins over a resource, a resource of 0 means none, and the icon
     * may end up null.
     */
    override fun addMarker(params: LocationParams): MapMarker {
        val locationID = buildLocationID(params.location)
        val existingMarker = addedMarkerMapLocations[locationID]
        if (existingMarker != null) {
            existingMarker.addHitCount()
            addMoreLocationParams(params, existingMarker)
            return existingMarker
        }
        val marker = delayedMarkerMapLocations[locationID]
        if (marker != null) {
            marker.addHitCount()
            addMoreLocationParams(params, marker)
            return marker
        }
        val mapMarker: LocationMarker
        var icon: Bitmap? = null
        if (params.bitmap != null) {
            icon = params.bitmap
        } else if (params.resource != 0) {
            icon = GraphicUtils.getBitmapOrNull(requireContext(), params.resource)
        }
        mapMarker = LocationMarker(params, icon, this)
        mapMarker.setAnchor(params.anchor.x, params.anchor.y)
        // No view exists yet, so setUpMap adds this marker to the map later.
        if (mapView == null) {
            delayedMarkerMapLocations[locationID] = mapMarker
            return mapMarker
        }
        mapMarker.addToMap(requireContext(), mapView!!)
        addedMarkerMapLocations[locationID] = mapMarker
        invalidate()
        return mapMarker
    }

    /**
     * Unlike location markers, a repeated journey returns the existing marker without counting
     * hits. The product icon is scaled to the livemap icon dimension and is required; without one
     * the call throws. The arrow bitmap is optional, and the marker is anchored at its center.
     */
    override fun addMarker(nearbyJourneyParams: NearbyJourneyParams): MapMarker {
        val journey = nearbyJourneyParams.journey
        val id = journey.name + journey.handle!!.data
        if (addedMarkerMapJourneys.containsKey(id)) {
            return addedMarkerMapJourneys[id]!!
        } else if (delayedMarkerMapJourneys.containsKey(id)) {
            return delayedMarkerMapJourneys[id]!!
        }
        val mapMarker: JourneyMarker
        val desiredDimension = requireContext().resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size)
        val productBitmap: Bitmap? = if (nearbyJourneyParams.bitmap != null) {
            GraphicUtils.scale(nearbyJourneyParams.bitmap, desiredDimension)
        } else if (nearbyJourneyParams.resource != 0) {
            GraphicUtils.getScaledBitmapOrNull(requireContext(), nearbyJourneyParams.resource, desiredDimension)
        } else {
            null
        }
        if (productBitmap == null) {
            throw IllegalArgumentException("NearbyJourneyParams must define an icon")
        }
        var arrowBitmap: Bitmap? = null
        if (nearbyJourneyParams.bitmapArrow != null) {
            arrowBitmap = nearbyJourneyParams.bitmapArrow
        } else if (nearbyJourneyParams.resourceArrow != 0) {
            arrowBitmap = GraphicUtils.getBitmapOrNull(requireContext(), nearbyJourneyParams.resourceArrow)
        }
        mapMarker = JourneyMarker(nearbyJourneyParams, productBitmap, arrowBitmap, this)
        mapMarker.setAnchor(0.5f, 0.5f)
        if (mapView == null) {
            delayedMarkerMapJourneys[id] = mapMarker
            return mapMarker
        }
        mapMarker.addToMap(requireContext(), mapView!!)
        addedMarkerMapJourneys[id] = mapMarker
        invalidate()
        return mapMarker
    }

    /**
     * Shapes that are already known are ignored. Only MapLine and MapCircle are supported, and any
     * other MapShape is dropped without an error.
     */
    override fun addShape(mapShape: MapShape) {
        if (addedMapObjects.containsKey(mapShape) || delayedMapObjects.containsKey(mapShape)) {
            return
        }
        var mapShapeWrapper: MapObjectWrapper? = null
        if (mapShape is MapLine) {
            mapShapeWrapper = makeMapLine(mapShape)
        }
        if (mapShape is MapCircle) {
            mapShapeWrapper = makeMapCircle(mapShape)
        }
        if (mapShapeWrapper == null) {
            return
        }
        if (mapView == null) {
            delayedMapObjects[mapShape] = mapShapeWrapper
        } else {
            mapShapeWrapper.build(requireContext(), mapView!!)
            addedMapObjects[mapShape] = mapShapeWrapper
            invalidate()
        }
    }

    /**
     * Without a view, the provider is queued once. With a view, a new overlay is created, enabled
     * and drawn. A provider that is already shown is left unchanged.
     */
    override fun addLayer(urlProviderTile: TileUrlProvider) {
        if (mapView == null && !delayedTileOverlayMap.contains(urlProviderTile)) {
            delayedTileOverlayMap.add(urlProviderTile)
        } else if (mapView != null && !addedTileOverlayMap.containsKey(urlProviderTile)) {
            val overlay = createTilesOverlay(urlProviderTile)
            mapView!!.overlays.add(overlay)
            addedTileOverlayMap[urlProviderTile] = overlay
            urlProviderTile.setEnabled(true)
            invalidate()
        }
    }

    /**
     * Unlike the other add methods this does not defer: it throws when no view exists. A null
     * zIndex is treated as 0, and no redraw is requested here.
     */
    override fun addMapGeometry(geometry: MapGeometry) {
        if (mapView == null) {
            throw IllegalStateException("Map is not ready")
        }
        val overlay = GeometryOverlay(geometry)
        val zIndex = geometry.zIndex
        overlay.zIndex = geometriesZIndexTranslator.translate(zIndex ?: 0)
        addedGeometryOverlays[geometry] = overlay
        mapView!!.overlays.add(overlay)
    }

    /**
     * Stops location updates and takes every overlay off the view first. It then runs the regular
     * removal paths over copies of the maps, because removeMarker, removeShape and removeLayer
     * change the maps being walked. Finally every collection is cleared, whatever hit counts or
     * data flags remain.
     */
    override fun clear() {
        if (myLocationOverlay != null) {
            myLocationOverlay!!.stopLocationUpdates()
            if (mapView != null) {
                mapView!!.overlays.remove(myLocationOverlay)
            }
        }
        for (marker in delayedMarkerMapLocations.values) {
            marker.markInvalid()
        }
        val toRemove: MutableMap<String?, AbstractMapMarker> = HashMap(delayedMarkerMapLocations)
        for (entry in addedMarkerMapLocations) {
            entry.value.markInvalid()
            if (mapView != null) {
                mapView!!.overlays.remove(entry.value.marker)
            }
            toRemove[entry.key] = entry.value
        }
        // removeMarker honours hits and inMapData, so some entries survive this loop. The
        // unconditional clears below remove them anyway.
        for (item in toRemove) {
            removeMarker(item.value.locationParams!!.location)
        }
        toRemove.clear()
        for (marker in delayedMarkerMapJourneys.values) {
            marker.markInvalid()
        }
        for (entry in addedMarkerMapJourneys) {
            entry.value.markInvalid()
            if (mapView != null) {
                mapView!!.overlays.remove(entry.value.marker)
            }
            toRemove[entry.key] = entry.value
        }
        // The journey removal path has no hit counting, so every journey marker is removed here.
        for (item in toRemove) {
            removeMarker(item.value.journeyParams!!.journey)
        }
        for (mapObjectWrapper in delayedMapObjects.values) {
            mapObjectWrapper.markInvalid()
        }
        val keySetCopy: Collection<MapShape> = ArrayList(addedMapObjects.keys)
        for (entry in addedMapObjects) {
            if (mapView != null) {
                mapView!!.overlays.remove(entry.value.getShape())
            }
            entry.value.markInvalid()
        }
        for (mapShape in keySetCopy) {
            removeShape(mapShape)
        }
        // Delayed and added providers are combined into one copy, because removeLayer changes both
        // collections.
        val key: MutableCollection<TileUrlProvider> = ArrayList(delayedTileOverlayMap)
        key.addAll(addedTileOverlayMap.keys)
        for (tileUrlProvider in key) {
            removeLayer(tileUrlProvider)
        }
        addedMarkerMapLocations.clear()
        delayedMarkerMapLocations.clear()
        addedMarkerMapJourneys.clear()
        delayedMarkerMapJourneys.clear()
        delayedMapObjects.clear()
        addedMapObjects.clear()
        delayedTileOverlayMap.clear()
        addedTileOverlayMap.clear()
        for (overlay in addedGeometryOverlays.values) {
            mapView?.overlays?.remove(overlay)
        }
        addedGeometryOverlays.clear()
        addedMapDataLocations.clear()
        addedMapDataLines.clear()
    }

    /**
     * Only stores the flags as fragment arguments, which onCreate reads. Android accepts
     * setArguments only before the fragment's state is saved, so this has to be called before the
     * fragment is added.
     */
    override fun configure(mapConfiguration: MapConfiguration) {
        val arguments = Bundle()
        arguments.putBoolean("de.talnolor.android.arguments.ROTATION_ENABLED", mapConfiguration.isRotationEnabled)
        arguments.putBoolean("de.talnolor.android.arguments.TILT_ENABLED", mapConfiguration.isTiltEnabled)
        setArguments(arguments)
    }

    /**
     * Needs an existing view, since mapView is dereferenced with !!.
     */
    override fun fromPixels(x: Float, y: Float): GeoPoint? {
        return mapView!!.projection.fromPixels(x, y)
    }

    /**
     * Returns only locations that arrived through addMapData, leaving out LABELED ones. Markers
     * added directly through addMarker are not included.
     */
    override fun getAddedLocations(): List<Location> {
        val result = ArrayList<Location>()
        for (locations in addedMapDataLocations.values) {
            for (locationParams in locations) {
                if (locationParams.type == LocationParamsType.LABELED) {
                    continue
                }
                result.add(locationParams.location)
            }
        }
        return result
    }

    override fun getCenter(): GeoPoint? {
        return mapView?.center
    }

    override fun getMapMode(): MapMode? {
        return mapMode
    }

    override fun getMaxBoundingBox(): GeoRect? {
        return maxBoundingBox
    }

    /**
     * Returns 0 when there is no view.
     */
    override fun getZoomLevel(): Float {
        return mapView?.getZoom(true)?.toFloat() ?: 0f
    }

    /**
     * Checks both collections by marker value, so markers that have not reached the map count too.
     */
    override fun hasJourneyMarker(marker: MapMarker): Boolean {
        return addedMarkerMapJourneys.containsValue(marker) || delayedMarkerMapJourneys.containsValue(marker)
    }

    override fun hasMapData(mapData: MapData): Boolean {
        return addedMapDataLines.containsKey(mapData) || addedMapDataLocations.containsKey(mapData)
    }

    fun invalidate() {
        // Only one redraw is requested until the view has been invalidated again
        if (mapView != null && mapView!!.isAttachedToWindow && !mapView!!.isInvalidated) {
            mapView!!.isInvalidated = true
            mapView!!.postInvalidate()
        }
    }
    override fun isBlockingCameraInteraction(): Boolean {
        return blockingCameraInteraction
    }

    override fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    override fun isRotationEnabled(): Boolean {
        return isRotationGestureEnabled
    }

    override fun isTiltEnabled(): Boolean {
        return isTiltGestureEnabled
    }

    /**
     * requireArguments throws when no arguments were set, so configure, or an equivalent Bundle,
     * must come before the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTiltGestureEnabled = requireArguments().getBoolean("de.talnolor.android.arguments.TILT_ENABLED")
        isRotationGestureEnabled = requireArguments().getBoolean("de.talnolor.android.arguments.ROTATION_ENABLED")
    }

    /**
     * The MapView and its listeners are set up only once, so later calls after onDestroyView
     * return the same view. The MapReadyListener starts with the callback known at this moment,
     * and setMapCallback updates it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mapView == null) {
            mapView = MapView(requireContext())
            // The listener is kept in mapReadyCallback so that onDestroyView can unregister it,
            // and so that setMapCallback can reach it.
            mapView!!.viewTreeObserver.addOnGlobalLayoutListener(MapReadyListener(mapView!!, callback, this).also { mapReadyCallback = it })
            mapHelper = mapView!!.mapHelper
            mapView!!.setOnCameraChangeListener(CameraChangeListener())
            val mapSetupHelper = MapClickListener()
            // add listener to determine clicks that are not on marker elements on the map
            mapView!!.setOnMapClickListener(mapSetupHelper)
            mapView!!.setOnMapLongClickListener(mapSetupHelper)
            mapView!!.setOnMarkerClickListener(MarkerClickListener())
            mapView!!.setOnGeometryClickListener { mapObject -> onGeometryClick(mapObject) }
        }
        return mapView!!
    }

    /**
     * clear runs while mapView still exists, so overlays can be removed. The remaining cleanup,
     * including super.onDestroy, runs on the main handler through AppUtils.postOnHandlerAndWait.
     */
    override fun onDestroy() {
        clear()
        AppUtils.postOnHandlerAndWait(mapHandler) { runDestroyCleanup() }
    }

    /**
     * Because mapView outlives the view hierarchy, it is detached from its old parent here so that
     * the next onCreateView can return it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView!!.viewTreeObserver.removeOnGlobalLayoutListener(mapReadyCallback)
        if (mapView!!.parent != null) {
            (mapView!!.parent as ViewGroup).removeView(mapView)
        }
    }

    /**
     * Requires a callback to have been set through setMapCallback.
     */
    fun onGeometryClick(mapObject: GeometryOverlay) {
        callback!!.onMapGeometryClicked(mapObject.geometry)
    }

    /**
     * Drops queued and already posted runnables so nothing touches the map after destruction, then
     * releases the view. super.onDestroy is called from here rather than from onDestroy.
     */
    private fun runDestroyCleanup() {
        mapLoadedRunnables.clear()
        mapHandler.removeCallbacksAndMessages(null)
        mapLoaded = false
        if (mapView != null) {
            mapView!!.setOnCameraChangeListener(null)
        }
        mapView = null
        super.onDestroy()
        isMapInitialized = false
    }

    /**
     * Only a non-empty bundle replaces the saved position, so pausing before the map is ready
     * keeps the previous value.
     */
    override fun onPause() {
        super.onPause()
        val cameraPosition = getCameraParameters()
        if (!cameraPosition.isEmpty) {
            this.cameraPosition = cameraPosition
        }
    }

    /**
     * A pending camera event takes precedence over the saved position, which is the same rule
     * setUpMap applies.
     */
    override fun onResume() {
        super.onResume()
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, null)
        }
    }

    /**
     * Restarts location updates that onStop stopped, using the same locked running check as
     * setUpMap so listeners are not registered twice. Nothing happens before setUpMap has created
     * the overlay.
     */
    override fun onStart() {
        super.onStart()
        if (myLocationOverlay != null && isMyLocationEnabled) {
            synchronized(myLocationOverlay!!) {
                if (!myLocationOverlay!!.running) {
                    myLocationOverlay!!.running = true
                    myLocationOverlay!!.locationService.requestLocation(myLocationOverlay!!.locationRequest)
                    if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
                        myLocationOverlay!!.bearingProvider.registerListener(myLocationOverlay!!.locationListener, null, 50)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (myLocationOverlay != null) {
            myLocationOverlay!!.stopLocationUpdates()
        }
    }

    /**
     * The overlay is stopped on a new thread so the caller does not wait for it. The provider is
     * removed from both collections and disabled.
     */
    override fun removeLayer(urlProviderTile: TileUrlProvider) {
        delayedTileOverlayMap.remove(urlProviderTile)
        if (addedTileOverlayMap.containsKey(urlProviderTile)) {
            val overlay = addedTileOverlayMap[urlProviderTile]
            if (mapView != null) {
                mapView!!.overlays.remove(overlay)
            }
            addedTileOverlayMap.remove(urlProviderTile)
            urlProviderTile.setEnabled(false)
            invalidate()
            // Stops the tiles overlay in a background thread.
            Thread { overlay?.stop() }.start()
        }
    }

    /**
     * Passes each LocationParams along, so its stacked entry is removed and the inMapData flag is
     * cleared before hit counting decides whether the marker stays.
     */
    override fun removeMapData(mapData: MapData) {
        val locations = addedMapDataLocations[mapData]
        if (locations != null) {
            for (locationParams in locations) {
                removeMarker(locationParams.location, true, locationParams)
            }
            addedMapDataLocations.remove(mapData)
        }
        val objects = addedMapDataLines[mapData]
        if (objects != null) {
            for (mapShape in objects) {
                removeShape(mapShape)
            }
            addedMapDataLines.remove(mapData)
        }
    }

    /**
     * Requests no redraw. It dereferences mapView only when the geometry was registered.
     */
    override fun removeMapGeometry(geometry: MapGeometry) {
        val geometryOverlay = addedGeometryOverlays.remove(geometry)
        if (geometryOverlay != null) {
            mapView!!.overlays.remove(geometryOverlay)
        }
    }

    override fun removeMarker(location: Location) {
        removeMarker(location, false, null)
    }

    /**
     * Removes both the delayed and the added marker outright. A redraw is requested only when a
     * marker was actually on the map.
     */
    override fun removeMarker(journey: MatchingJourney) {
        val id = journey.name + journey.handle!!.data
        removeMarkerFromMarkerMap(id, delayedMarkerMapJourneys)
        if (removeMarkerFromMarkerMap(id, addedMarkerMapJourneys)) {
            invalidate()
        }
    }

    /**
     * Tries the delayed map first and then the added map. Only removal from the view triggers a
     * redraw.
     */
    override fun removeShape(mapShape: MapShape) {
        removeShapeFromDelayedMap(mapShape, delayedMapObjects)
        val removed = removeShapeFromDelayedMap(mapShape, addedMapObjects)
        if (removed) {
            invalidate()
        }
    }

    /**
     * The bearing in mapHelper is reset right away, even when there is no center. The animated
     * move then keeps the current center and zoom while setting bearing and tilt to 0.
     */
    override fun resetViewport() {
        mapHelper!!.bearing = 0f
        mapHelper!!.isBearingChanged = true
        val center = mapView!!.center ?: return
        moveCamera(CameraUpdate(center, ZoomPositionBuilder().setZoomValue(mapView!!.getZoom(true).toFloat()).setBearingValue(0f).setTiltValue(0f).setIsAnimated(true)))
    }

    /**
     * Locking on the same list as runMapLoadedRunnables means a runnable cannot be queued after
     * the list has been drained and then never run. After loading, runnables are posted to the
     * main thread without waiting.
     */
    override fun runWhenMapIsLoaded(runnable: Runnable) {
        synchronized(mapLoadedRunnables) {
            if (mapLoaded) {
                mapHandler.post(runnable)
            } else {
                mapLoadedRunnables.add(runnable)
            }
        }
    }

    /**
     * Requires setUpMap to have created the location overlay, and changes nothing while the
     * overlay is not running. REGULAR re-registers the bearing listener, subject to the
     * MAP_MYLOCATION_CUSTOM_ROTATION setting. ACTIVE_COMPASS registers it with its own argument
     * and does not deregister first.
     */
    override fun setBearingUpdateMode(mode: BearingUpdateMode) {
        val overlay = myLocationOverlay
        when (mode) {
            BearingUpdateMode.REGULAR -> if (overlay!!.running) {
                overlay.bearingProvider.deregisterListener(overlay.locationListener)
                if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
                    overlay.bearingProvider.registerListener(overlay.locationListener, null, 50)
                }
            }
            BearingUpdateMode.ACTIVE_COMPASS -> if (overlay!!.running) {
                overlay.bearingProvider.registerListener(overlay.locationListener, null, -1)
            }
            else -> {}
        }
    }

    override fun setBlockingCameraInteraction(block: Boolean) {
        blockingCameraInteraction = block
    }

    override fun setInitialBoundingBox(initialBoundingBox: GeoRect?) {
        this.initialBoundingBox = initialBoundingBox
    }

    override fun setMapCallback(callback: MapEventCallback) {
        this.callback = callback
        if (mapReadyCallback != null) {
            mapReadyCallback!!.callback = callback
        }
    }

    /**
     * The base layer is switched off only for MapType.EMPTY. Without a view the mode is only
     * stored, and setUpMap applies it, which requires a mode to have been set before the first
     * layout.
     */
    override fun setMapMode(mapMode: MapMode) {
        this.mapMode = mapMode
        if (mapView != null) {
            mapView!!.overlays.baseLayer.enabled = mapMode.mapType != MapType.EMPTY
            mapView!!.postInvalidate()
        }
    }

    /**
     * The bounds check waits until the map has loaded, because adjustBounds needs a valid center.
     */
    override fun setMaxBoundingBox(maxBoundingBox: GeoRect?) {
        this.maxBoundingBox = maxBoundingBox
        runWhenMapIsLoaded { adjustBounds() }
    }

    /**
     * No lasting limit is installed: the map only zooms out once, when the current level is above
     * the maximum. For example, a maximum of 15.5 with the map at 17 calls setZoom(15). Values of
     * 0 or below are ignored.
     */
    override fun setMaxZoomLevel(zoomLevelMax: Float) {
        runWhenMapIsLoaded {
            if (mapView != null && zoomLevelMax > 0 && zoomLevelMax < mapView!!.getZoom(true)) {
                mapView!!.setZoom(zoomLevelMax.toInt(), true)
            }
        }
    }

    /**
     * Only zooms in when the current level is below the minimum, truncating the minimum to an Int.
     * For example, a minimum of 10 with the map at 7 calls setZoom(10).
     */
    override fun setMinZoomLevel(zoomLevelMin: Float) {
        runWhenMapIsLoaded {
            if (mapView != null && zoomLevelMin > mapView!!.getZoom(true)) {
                mapView!!.setZoom(zoomLevelMin.toInt(), true)
            }
        }
    }

    /**
     * Read when setUpMap and onStart decide whether to start location updates. It does not stop
     * updates that are already running.
     */
    override fun setMyLocationEnabled(enabled: Boolean) {
        isMyLocationEnabled = enabled
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Store the values for later.
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom

        // Try if the mapView is already configured by now.
        val vp = mapView ?: return
        // The cast requires the parent to give mapView FrameLayout.LayoutParams, since padding is
        // applied as layout margins.
        val layoutParams = vp.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(left, top, right, bottom)
        mapView!!.layoutParams = layoutParams
    }

    /**
     * Stored for setUpMap and applied to the view right away when it exists.
     */
    override fun setRotationEnabled(enabled: Boolean) {
        isRotationGestureEnabled = enabled
        if (mapView != null) {
            mapView!!.setRotationEnabled(enabled)
        }
    }

    /**
     * Tilt always stays off: the argument is ignored, which matches the zero tilt used in every
     * camera update built here.
     */
    override fun setTiltEnabled(enabled: Boolean) {
        isTiltGestureEnabled = false
    }

    /**
     * Needs an existing view. The reuse point is passed on to the projection.
     */
    override fun toPixels(location: GeoPoint, reuse: Point?): Point? {
        return mapView!!.projection.toPixels(location, reuse)
    }

    /**
     * Restarts the overlay of a provider that is already shown so it reloads. Providers that are
     * still delayed are ignored.
     */
    override fun updateLayer(urlProviderTile: TileUrlProvider) {
        if (addedTileOverlayMap.containsKey(urlProviderTile)) {
            val overlay = addedTileOverlayMap[urlProviderTile]
            if (overlay != null) {
                overlay.stop()
                overlay.start()
            }
            invalidate()
        }
    }

    /**
     * Wraps the request with maxBoundingBox, and goes through moveCamera so it is deferred until
     * the map is ready.
     */
    override fun zoom(builder: ZoomPositionBuilder) {
        moveCamera(ZoomEvent(builder, maxBoundingBox), null)
    }

    /**
     * Accepted but does nothing in this implementation.
     */
    override fun setAlternateMyLocationIcon(resourceId: Int, resourceIdArrow: Int) {}
    override fun getMapFragment(): Fragment {
        return this
    }

    override fun setIndoorEnabled(enabled: Boolean) {}

    /**
     * Holds the component through a WeakReference so that the listener registered on the view tree
     * does not keep the fragment alive. mapView is held strongly.
     */
    class MapReadyListener(val mapView: MapView, var callback: MapEventCallback?, componentRef: HaconMapComponent) : ViewTreeObserver.OnGlobalLayoutListener {
        val componentRef: WeakReference<HaconMapComponent?>

        init {
            this.componentRef = WeakReference(componentRef)
        }

        override fun onGlobalLayout() {
            // Unregisters itself first, so setUpMap runs once for each registration.
            mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val instance = componentRef.get()
            // Skips setup if the fragment has been collected or is no longer added.
            if (instance != null && instance.isAdded) {
                instance.setUpMap()
                if (callback != null) {
                    callback!!.onMapReady()
                }
            }
        }
    }

    /**
     * Marks the map as initialized first, so the camera calls below are applied rather than stored
     * again. It then starts or stops location updates and moves every delayed marker, shape and
     * tile layer onto the view. After that it applies the camera, and only then reapplies mode,
     * tilt, rotation and padding.
     */
    private fun setUpMap() {
        if (mapView == null) {
            return
        }
        isMapInitialized = true
        if (myLocationOverlay == null) {
            myLocationOverlay = AndroidLocationOverlay(requireContext(), mapView!!)
        }
        if (isMyLocationEnabled) {
            synchronized(myLocationOverlay!!) {
                if (!myLocationOverlay!!.running) {
                    myLocationOverlay!!.running = true
                    myLocationOverlay!!.locationService.requestLocation(myLocationOverlay!!.locationRequest)
                    if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
                        myLocationOverlay!!.bearingProvider.registerListener(myLocationOverlay!!.locationListener, null, 50)
                    }
                }
            }
        } else {
            myLocationOverlay!!.stopLocationUpdates()
        }
        mapView!!.overlays.add(myLocationOverlay)
        // Keys are collected and removed after each loop, because removing entries while iterating
        // a HashMap would throw.
        val markerAddList = LinkedList<String?>()
        for (entry in delayedMarkerMapLocations) {
            entry.value.addToMap(requireContext(), mapView!!)
            addedMarkerMapLocations[entry.key] = entry.value
            markerAddList.add(entry.key)
        }
        for (key in markerAddList) {
            delayedMarkerMapLocations.remove(key)
        }
        val journeyAddList = LinkedList<String?>()
        for (entry in delayedMarkerMapJourneys) {
            entry.value.addToMap(requireContext(), mapView!!)
            addedMarkerMapJourneys[entry.key] = entry.value
            journeyAddList.add(entry.key)
        }
        for (key in journeyAddList) {
            delayedMarkerMapJourneys.remove(key)
        }
        val shapeAddList = LinkedList<MapShape>()
        for (entry in delayedMapObjects) {
            entry.value.build(requireContext(), mapView!!)
            addedMapObjects[entry.key] = entry.value
            shapeAddList.add(entry.key)
        }
        for (key in shapeAddList) {
            delayedMapObjects.remove(key)
        }
        val tileAddList = LinkedList<TileUrlProvider>()
        // Providers already shown are not added twice, but they still leave the delayed list.
        for (urlProviderTile in delayedTileOverlayMap) {
            if (!addedTileOverlayMap.containsKey(urlProviderTile)) {
                val tilesOverlay = createTilesOverlay(urlProviderTile)
                mapView!!.overlays.add(tilesOverlay)
                addedTileOverlayMap[urlProviderTile] = tilesOverlay
                urlProviderTile.setEnabled(true)
            }
            tileAddList.add(urlProviderTile)
        }
        for (key in tileAddList) {
            delayedTileOverlayMap.remove(key)
        }
        // The queued runnables run only after the first camera update has been applied. They run
        // right away when there is nothing to restore. If moveCamera drops the event because an
        // animation is running, they are not run from here.
        val postRunnable = Runnable { runMapLoadedRunnables() }
        val savedCameraPosition = cameraPosition
        val pendingCameraEvent = cameraEvent
        if (savedCameraPosition != null && pendingCameraEvent == null) {
            setCameraParameters(savedCameraPosition, postRunnable)
        } else if (pendingCameraEvent != null) {
            moveCamera(pendingCameraEvent, postRunnable)
        } else {
            postRunnable.run()
        }
        // Throws if no map mode was set before the first layout.
        setMapMode(mapMode!!)
        setTiltEnabled(isTiltGestureEnabled)
        setRotationEnabled(isRotationGestureEnabled)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Both handlers require a callback. A long click returns false after reporting the event.
     */
    inner class MapClickListener : MapTapCallback, MapLongClickListener {
        override fun onLongClick(lp: Projection, p: GeoPoint): Boolean {
            callback!!.onMapLongClicked(MapClickEvent(p, true))
            return false
        }

        override fun onTap(lp: Projection, p: GeoPoint) {
            callback!!.onMapClicked(MapClickEvent(p))
        }
    }

    inner class MarkerClickListener : MarkerTapCallback {
        /**
         * A tapped overlay is looked up among both location and journey markers, and each match
         * reports its own event.
         */
        override fun onTap(obj: OverlayMarker) {
            val overlay = obj.overlay ?: return
            findLocationParamsToOverlay(overlay)?.let { callback!!.onLocationClicked(LocationGeoEvent(it.location, it)) }
            findJourneyToOverlay(overlay)?.let { callback!!.onJourneyClicked(JourneyGeoEvent(it)) }
        }
    }

    inner class CameraChangeListener : OnCameraChangeListener {
        override fun onCameraChange(userInteraction: Boolean) {
            val center = mapView?.center ?: return
            // The bearing is negated back, following the same sign convention as
            // getCameraParameters, and tilt is always 0. The bounds are attached only when
            // getBounds can compute them.
            val builder = ZoomPositionBuilder().setZoomValue(getZoomLevel()).setBearingValue(-(mapHelper?.bearing ?: 0f)).setTiltValue(0f)
            getBounds()?.let { builder.setBoundsValue(*it) }
            callback?.onCameraChange(CameraChangeEvent(center, builder, userInteraction))
        }
    }
}

/*
 * Implements the app's map component as a fragment over a wrapped Google map. It turns markers,
 * lines, circles, tile layers, GeoJSON geometries and map data into map objects, and reports
 * clicks, drags and camera changes to a MapEventCallback. Until the map arrives, each added item
 * waits in a "delayed" map, and setUpMap builds it and moves it into the matching "added" map.
 * Camera requests become CameraMoveTask runs on zoomHandler; a newer request cancels the older
 * one, and an event that cannot run yet waits in pendingCameraEvent. Work that needs a loaded map
 * waits in mapLoadedRunnables, and the camera saved in onPause is restored by onResume and
 * setUpMap.
 */
package de.talnolor.googlemap.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.data.MatchingJourney
import de.talnolor.data.request.CancelableTask
import de.talnolor.googlemap.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.MapCircle
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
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
import de.talnolor.maps.events.MarkerDragEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.MapType
import de.talnolor.maps.utils.isLocationInJourneyOrConnection
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.MemoryLeakFragmentCounter
import app.talnolor.AdjustBoundsAction
import app.talnolor.AnimatedCameraAction
import app.talnolor.BaseMapFragment
import app.talnolor.CallbackDispatcher
import app.talnolor.CameraChangeEvent
import app.talnolor.CameraChangeListenerStub
import app.talnolor.CameraEvent
import app.talnolor.CameraMoveRequest
import app.talnolor.CameraMoveStartedAction
import app.talnolor.CameraMoveStartedListenerStub
import app.talnolor.CameraReadyAction
import app.talnolor.CameraTaskAction
import app.talnolor.CameraUpdateCallback
import app.talnolor.CameraUpdateCallbackAdapter
import app.talnolor.CameraUpdateHolder
import com.google.android.gms.common.internal.Preconditions
import app.talnolor.CircleComponent
import app.talnolor.DeferredTaskRunnable
import app.talnolor.FeatureClickListenerStub
import app.talnolor.GeoJsonLayerWrapper
import app.talnolor.GeoJsonRendererImpl
import app.talnolor.GeoJsonStyle
import app.talnolor.GeometryStyling
import app.talnolor.GmsMarker
import app.talnolor.GoogleMapWrapper
import app.talnolor.JourneyMarker
import app.talnolor.JsonFeature
import app.talnolor.JsonSerializer
import app.talnolor.KmlFeatureRenderer
import app.talnolor.LineStringStyle
import app.talnolor.LocationIdFunction
import app.talnolor.LocationParamsMarker
import app.talnolor.MapCircleRenderer
import app.talnolor.MapClickListenerStub
import app.talnolor.MapIdleAction
import app.talnolor.MapIdleListenerStub
import app.talnolor.MapLayer
import app.talnolor.MapLoadedCallbackStub
import app.talnolor.MapLongClickListenerStub
import app.talnolor.MapMarkerBase
import app.talnolor.MapReadyAction
import de.talnolor.googlemap.component.MapReadyCallback
import app.talnolor.MapShapeWrapperBase
import app.talnolor.MapStyleOptionsData
import com.google.android.gms.maps.MapsInitializer
import app.talnolor.MarkerClickForwarder
import app.talnolor.MarkerManager
import app.talnolor.MinZoomLevelAction
import app.talnolor.MoveTaskFinishAction
import app.talnolor.PointStyle
import app.talnolor.PolygonClickForwarder
import app.talnolor.PolygonStyle
import app.talnolor.PolylineClickForwarder
import app.talnolor.PolylineOptionsData
import app.talnolor.PolylineShape
import app.talnolor.PolylineWrapper
import app.talnolor.ReleaseMapAction
import app.talnolor.RemoteCallException
import app.talnolor.RemoteObjectWrapper
import app.talnolor.RemoveTileOverlayAction
import app.talnolor.RunnablePairAction
import app.talnolor.StrokePatterns
import app.talnolor.TileCallback
import app.talnolor.TileOverlayUpdater
import app.talnolor.TileOverlayWrapper
import app.talnolor.TileProviderBinder
import app.talnolor.UiSettingsProxy
import app.talnolor.UrlTileSource
import app.talnolor.ZIndexTranslator
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.math.abs
import org.json.JSONObject

open class GoogleMapComponent : BaseMapFragment(), MapComponent {

    /**
     * Receiver of every camera, click, drag and geometry event; while it is null,
     * notifyZoomLevelChange and the click handlers report nothing.
     */
    @JvmField
    var callback: MapEventCallback? = null
    /**
     * Camera snapshot taken in onPause, using the "campos.*" and "padding.*" keys written by
     * getCameraParameters; onResume and setUpMap replay it, and setPadding keeps its padding keys
     * current.
     */
    private var cameraPosition: Bundle? = null
    /**
     * The single camera task in flight; moveCamera cancels it before queuing another, and
     * adjustBounds and notifyZoomLevelChange hold back while it is unfinished.
     */
    private var currentMoveTask: CameraMoveTask? = null
    /**
     * Preferred target when adjustBounds has to bring the camera back inside maxBoundingBox; when
     * null, the max box itself is used.
     */
    private var initialBoundingBox: GeoRect? = null
    lateinit var locationPermissionChecker: LocationPermissionChecker
    lateinit var locationService: LocationService
    /**
     * Written only through setGoogleMap and mostly read through the synchronized getGoogleMap;
     * null before the map is ready and again after releaseMapOnDestroy, which is what routes new
     * items into the delayed maps.
     */
    private var map: GoogleMapWrapper? = null
    /**
     * Becomes true in flushMapLoadedRunnables and false in releaseMapOnDestroy; runWhenMapIsLoaded
     * reads it under the mapLoadedRunnables lock to choose between posting and queuing.
     */
    private var mapLoaded = false
    private var mapLoadedClearCacheListener: MapLoadedCacheListener? = null
    /**
     * Saved into the camera bundle as JSON under "campos.type"; setUpMap dereferences it with !!,
     * so a mode must be set before the map becomes ready.
     */
    private var mapMode: MapMode? = null
    private var markerManager: MarkerManager? = null
    private var maxBoundingBox: GeoRect? = null
    /**
     * The four paddings are kept here so they survive until the map exists; setUpMap applies them
     * last, after the camera has been placed.
     */
    private var paddingBottom: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    private var paddingTop: Int = 0
    @JvmField
    var pendingCameraEvent: CameraEvent? = null
    /**
     * Translator for line z-indices; removeShapeFromMap frees a removed shape's value from its
     * usedZIndices set.
     */
    private val zIndexTranslator = ZIndexTranslator(1000.0f)
    /**
     * Separate translator for GeoJSON geometry styles, so geometry z-indices are translated apart
     * from those of lines.
     */
    private val geometriesZIndexTranslator = ZIndexTranslator(500.0f)
    private var isTiltGestureEnabled = true
    private var isRotationGestureEnabled = true
    /**
     * When true, a user gesture cancels the running camera task and any pending event, and
     * moveCamera then ignores requests until the next camera change is reported.
     */
    private var blockingCameraInteraction = true
    /**
     * Set by handleCameraMoveStarted and reset by notifyCameraChange; while it is true, moveCamera
     * returns at once without running its callback.
     */
    private var isCurrentlyTouched = false
    /**
     * Only stored by setMyLocationEnabled; it reaches the map in setUpMap and onResume, and only
     * when location permissions are granted.
     */
    private var isMyLocationEnabled = true
    /**
     * Main-looper handler for deferred map work: layer additions and removals, the ready action,
     * queued loaded-map runnables and the release in onDestroy.
     */
    private val mapHandler = Handler(Looper.getMainLooper())
    /**
     * Location markers keyed by buildLocationID; the delayed map below holds those created before
     * the map existed, and a key lives in at most one of the two.
     */
    private val addedMarkerMapLocations = HashMap<String, MapMarkerBase>()
    private val delayedMarkerMapLocations = HashMap<String, MapMarkerBase>()
    /**
     * Journey markers keyed by journey name plus handle data, split into added and delayed exactly
     * like the location markers.
     */
    private val addedMarkerMapJourneys = HashMap<String, JourneyMarker>()
    private val delayedMarkerMapJourneys = HashMap<String, JourneyMarker>()
    /**
     * Line and circle wrappers keyed by the shape itself, so addShape can ignore a shape that is
     * already known on either side.
     */
    private val addedMapObjects = HashMap<MapShape, MapShapeWrapperBase>()
    private val delayedMapObjects = HashMap<MapShape, MapShapeWrapperBase>()
    /**
     * Copies of each MapData's locations and shapes, kept so removeMapData removes exactly what
     * addMapData added.
     */
    private val addedMapDataLocations = HashMap<MapData, MutableList<LocationParams>>()
    private val addedMapDataLines = HashMap<MapData, MutableList<MapShape>>()
    /**
     * Tile options for providers added before the map existed; setUpMap turns each into an overlay
     * and moves it to addedTileOverlayMap.
     */
    private val delayedTileOverlayMap = HashMap<TileUrlProvider, TileCallback?>()
    /**
     * Added overlays per provider; the value can be null when the map returns no overlay object
     * for the options.
     */
    private val addedTileOverlayMap = HashMap<TileUrlProvider, TileOverlayWrapper?>()
    private val addedGeometries = HashMap<MapGeometry, GeoJsonLayerWrapper>()
    /**
     * Separate main-looper handler on which CameraMoveTask runs.
     */
    private val zoomHandler = Handler(Looper.getMainLooper())
    /**
     * Current my-location marker helper; setAlternateMyLocationIcon stops it and installs a new
     * one.
     */
    private var myLocationHelper: GoogleMapMyLocationMarkerRotationHelper = GoogleMapMyLocationMarkerRotationHelper()
    /**
     * Runnables waiting for the map to load; every access is synchronized on this list.
     */
    private val mapLoadedRunnables = ArrayList<Runnable>()
    /**
     * One shared listener instance, so the removal calls in its own callbacks undo exactly the
     * registrations made by zoomIfVisible.
     */
    private val layLis = LayoutChangeListener()

    init {
        // Each instance registers itself with the leak counter at construction.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    /**
     * Without a map the renderer is kept in delayedMapObjects and built later by setUpMap; with a
     * map it is built at once. The check reads the map field directly rather than getGoogleMap.
     */
    private fun addCircle(circle: MapCircle) {
        val renderer = MapCircleRenderer(CircleComponent(circle, 0))
        if (map == null) {
            delayedMapObjects[circle] = renderer
        } else {
            renderer.build(requireContext(), map)
            addedMapObjects[circle] = renderer
        }
    }

    /**
     * Draws a route line as two polylines: the foreground line and a wider background outline.
     * Without a map, a PolylineShape that holds all these settings is stored for setUpMap to
     * build; with a map, both polylines are created and given their points now.
     */
    private fun addLine(line: MapLine) {
        val zIndex = zIndexTranslator.translate(line.zIndex)
        // the outline is drawn just below the line itself
        val outlineZIndex = zIndex - 0.001f
        // A positive explicit width wins, for example 3.5 stays 3.5; a width of 0 falls back to
        // the highlight or normal route dimension.
        val width = if (line.width > 0.0f) {
            line.width
        } else {
            requireContext().resources.getDimension(
                if (line.highlight) R.dimen.haf_map_route_highlight_width else R.dimen.haf_map_route_width
            )
        }
        val outlineWidth = requireContext().resources.getDimension(R.dimen.haf_map_route_background_width)
        // Only from this point does addLine use getGoogleMap, so the delayed branch stores sizes
        // and z-indices already computed above.
        val googleMap = getGoogleMap()
        if (googleMap == null) {
            val shape = PolylineShape(line, null, null, this)
            shape.setWidth(width)
            shape.setOutlineWidth(outlineWidth)
            shape.setZIndex(zIndex)
            shape.setOutlineZIndex(outlineZIndex)
            shape.setVisible(true)
            shape.hasOutline = true
            shape.setStyle(line.style)
            delayedMapObjects[line] = PolylineWrapper(shape)
            return
        }
        val lineOptions = PolylineOptionsData()
        lineOptions.width = width
        lineOptions.visible = true
        lineOptions.color = line.colorFg
        lineOptions.zIndex = zIndex
        val style = line.style
        // A dash pattern is set only when the line has a style; otherwise the line is drawn solid.
        lineOptions.pattern = if (style != null) StrokePatterns.toPattern(style) else null
        val outlineOptions = PolylineOptionsData()
        outlineOptions.width = outlineWidth
        outlineOptions.visible = true
        outlineOptions.color = line.colorBg
        outlineOptions.zIndex = outlineZIndex
        val polyline = googleMap.addPolyline(lineOptions)
        val outline = googleMap.addPolyline(outlineOptions)
        val shape = PolylineShape(line, polyline, outline, this)
        shape.setStyle(line.style)
        // The shape's points are assigned first, and both polylines then receive a point list
        // built from the shape; RemoteException from either call is rethrown as the unchecked
        // RemoteCallException, as everywhere in this class.
        shape.points = line.lineAsList
        val shapePolyline = shape.polyline
        if (shapePolyline != null) {
            val points = shape.createPointList()
            try {
                shapePolyline.delegate.setPoints(points)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        val shapeOutline = shape.outlinePolyline
        if (shapeOutline != null) {
            val points = shape.createPointList()
            try {
                shapeOutline.delegate.setPoints(points)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        // Only a line that made it onto the map is recorded as added; the delayed branch returned
        // earlier.
        addedMapObjects[line] = PolylineWrapper(shape)
    }

    /**
     * Attaches one more LocationParams to a marker that already represents the location. The list
     * is created on first use, and both the append and the icon refresh run under the marker's
     * lock. Null params do nothing, and a marker that is not a LocationParamsMarker makes the cast
     * throw, which is swallowed.
     */
    private fun addMoreLocationParams(params: LocationParams?, marker: MapMarkerBase) {
        if (params != null) {
            try {
                val locationMarker = marker as LocationParamsMarker
                val context = requireContext()
                synchronized(locationMarker) {
                    if (locationMarker.pendingParams == null) {
                        locationMarker.pendingParams = LinkedList()
                    }
                    locationMarker.pendingParams.add(params)
                    // The icon is redrawn only when the marker has a positive hit count.
                    if (locationMarker.hitCount > 0) {
                        locationMarker.updateIcon(context)
                    }
                }
            } catch (ignored: Exception) {
                // wrong type, ignore this
            }
        }
    }

    /**
     * If no camera task is running and the center lies outside maxBoundingBox, animates back to
     * the initial box, or the max box when there is none, with zero padding. In every case it then
     * limits the camera target to the max box, and a null box clears that limit. It reaches the
     * map with !!, and setMaxBoundingBox queues it through runWhenMapIsLoaded.
     */
    private fun adjustBounds() {
        val moveTask = currentMoveTask
        if ((moveTask == null || moveTask.isFinished) && !GeoUtils.isPointInRect(getCenter(), maxBoundingBox)) {
            val rect = initialBoundingBox ?: maxBoundingBox
            zoom(ZoomPositionBuilder().setBoundsValue(rect!!.toArray()).setIsAnimated(true).setPadding(0))
        }
        val boundingBox = maxBoundingBox
        val bounds = if (boundingBox == null) {
            null
        } else {
            // Southwest corner is (lower latitude, left longitude), northeast is (upper latitude,
            // right longitude).
            LatLngBounds(
                LatLng(boundingBox.lowerLatitude, maxBoundingBox!!.leftLongitude),
                LatLng(maxBoundingBox!!.upperLatitude, maxBoundingBox!!.rightLongitude)
            )
        }
        val googleMap = map!!
        try {
            googleMap.delegate.setLatLngBoundsForCameraTarget(bounds)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * Markers are shared per returned ID: the location key, or the name when there is no key,
     * followed by the Location class's canonical name. Two Location objects with the same key
     * therefore map to the same marker.
     */
    fun buildLocationID(location: Location): String {
        val key = location.createKey()
        return (key ?: location.name) + Location::class.java.canonicalName
    }

    /**
     * Linear scans of the added markers; the first holder whose marker equals the given one wins,
     * and null means no match. Delayed markers are never searched, as they have no map marker to
     * be clicked yet.
     */
    private fun findJourneyToMarker(marker: GmsMarker): MatchingJourney? {
        for (holder in addedMarkerMapJourneys.values) {
            if (holder.marker() != null && holder.marker() == marker && holder.journeyParams != null) {
                return holder.journeyParams.journey
            }
        }
        return null
    }

    private fun findLocationParamsToMarker(marker: GmsMarker): LocationParams? {
        for (holder in addedMarkerMapLocations.values) {
            if (holder.marker() != null && holder.marker() == marker) {
                return holder.locationParams
            }
        }
        return null
    }

    private fun findLocationToMarker(marker: GmsMarker): Location? {
        for (holder in addedMarkerMapLocations.values) {
            if (holder.marker() != null && holder.marker() == marker && holder.locationParams != null) {
                return holder.locationParams.location
            }
        }
        return null
    }

    /**
     * Returns the visible region's bounding box as [northeast, southwest], or null when there is
     * no map.
     */
    private fun getBounds(): Array<GeoPoint>? {
        val googleMap = getGoogleMap() ?: return null
        val projection = googleMap.projection
        val region = try {
            projection.delegate.getVisibleRegion()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val latLngBounds = region.bounds
        return arrayOf(
            GeoPoint(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude),
            GeoPoint(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude)
        )
    }

    /**
     * Snapshot of the camera for onPause. With no map it returns an empty bundle, which onPause
     * ignores so an older snapshot stays.
     */
    private fun getCameraParameters(): Bundle {
        val bundle = Bundle()
        val googleMap = getGoogleMap() ?: return bundle
        val position: CameraPosition = googleMap.cameraPosition
        bundle.putDouble("campos.latitude", position.target.latitude)
        bundle.putDouble("campos.longitude", position.target.longitude)
        bundle.putFloat("campos.zoom", position.zoom)
        bundle.putFloat("campos.bearing", position.bearing)
        bundle.putFloat("campos.tilt", position.tilt)
        bundle.putString("campos.type", JsonSerializer.getInstance().toJson(mapMode))
        val bounds = getBounds()
        if (bounds != null && bounds.size >= 2) {
            // Bounds are stored as four E6 integers in the order NE latitude, NE longitude, SW
            // latitude, SW longitude; setCameraParameters reads them back in that order.
            bundle.putIntArray(
                "campos.bounds",
                intArrayOf(
                    bounds[0].latitudeE6, bounds[0].longitudeE6,
                    bounds[1].latitudeE6, bounds[1].longitudeE6
                )
            )
        }
        bundle.putInt("padding.left", paddingLeft)
        bundle.putInt("padding.top", paddingTop)
        bundle.putInt("padding.right", paddingRight)
        bundle.putInt("padding.bottom", paddingBottom)
        return bundle
    }

    /**
     * Finds the geometry whose layer contains the clicked feature and reports that geometry once;
     * scanning stops at the first match. Three companion functions route clicks here.
     */
    private fun handleGeoFeatureClick(clicked: Any) {
        for ((geometry, layer) in addedGeometries) {
            for (feature in layer.renderer.features.keys) {
                if (clicked == feature as JsonFeature) {
                    callback?.onMapGeometryClicked(geometry)
                    return
                }
            }
        }
    }

    /**
     * Runs later on mapHandler via addLayer. Without a map the options are kept once per provider;
     * with a map an overlay is added unless the provider already has one. The provider is enabled
     * on every path, and null options while the map exists end in a NullPointerException.
     */
    private fun addTileOverlay(provider: TileUrlProvider, options: TileCallback?) {
        val googleMap = getGoogleMap()
        if (googleMap == null && !delayedTileOverlayMap.containsKey(provider)) {
            delayedTileOverlayMap[provider] = options
        } else if (googleMap != null && !addedTileOverlayMap.containsKey(provider)) {
            val overlay: TileOverlayWrapper? = try {
                if (options == null) {
                    throw NullPointerException("TileOverlayOptions must not be null.")
                }
                val delegate = googleMap.delegate.addTileOverlay(options)
                if (delegate != null) TileOverlayWrapper(delegate) else null
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
            addedTileOverlayMap[provider] = overlay
        }
        provider.setEnabled(true)
    }

    /**
     * Empties the loaded-map queue, drops everything still posted on mapHandler and forgets the
     * map, so later additions go to the delayed maps again.
     */
    private fun releaseMapOnDestroy() {
        mapLoadedRunnables.clear()
        mapHandler.removeCallbacksAndMessages(null)
        mapLoaded = false
        setGoogleMap(null)
    }

    /**
     * A level that is not positive (zero, negative or NaN, since the test is negated) falls back
     * to the map's own maximum. If the camera is above the new maximum, for example at zoom 17
     * with a maximum of 15, a camera change at 15 is reported without user interaction.
     */
    private fun applyMaxZoomLevel(level: Float) {
        var maxZoom = level
        if (!(maxZoom > 0.0f)) {
            val googleMap = map!!
            maxZoom = try {
                googleMap.delegate.getMaxZoomLevel()
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        val googleMap = map!!
        try {
            googleMap.delegate.setMaxZoomPreference(maxZoom)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        if (map!!.cameraPosition.zoom > maxZoom) {
            notifyZoomLevelChange(maxZoom, false)
        }
    }

    /**
     * A level that is not positive falls back to the map's own minimum before it is set as the
     * preference. The follow-up report compares the camera zoom against the requested level.
     */
    private fun setMinZoomLevelNow(level: Float) {
        val googleMap = map!!
        val minZoom = if (level > 0.0f) {
            level
        } else {
            try {
                googleMap.delegate.getMinZoomLevel()
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        try {
            googleMap.delegate.setMinZoomPreference(minZoom)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        if (map!!.cameraPosition.zoom < level) {
            notifyZoomLevelChange(level, false)
        }
    }

    /**
     * A gesture cancels the running task and the pending event; the touch flag then blocks
     * programmatic moves until notifyCameraChange reports the new position.
     */
    private fun handleCameraMoveStarted(reason: Int) {
        // reason 1: the camera is moved by a user gesture
        if (reason == 1 && blockingCameraInteraction) {
            currentMoveTask?.cancel()
            pendingCameraEvent = null
            isCurrentlyTouched = true
        }
    }

    /**
     * The flag is set before the lock is taken, so a runWhenMapIsLoaded call from now on posts
     * directly instead of queuing. Queued runnables run in insertion order, each posted to
     * mapHandler and waited for before the next.
     */
    private fun flushMapLoadedRunnables() {
        mapLoaded = true
        synchronized(mapLoadedRunnables) {
            for (runnable in mapLoadedRunnables) {
                AppUtils.postOnHandlerAndWait(mapHandler, runnable)
            }
            mapLoadedRunnables.clear()
        }
    }

    /**
     * Requires mapLoadedClearCacheListener, which setUpMap creates. Both branches run under the
     * listener's lock, so an overlay is either cleared now or queued before onMapLoaded takes the
     * lock, and is not missed. The weak reference lets an overlay dropped meanwhile be skipped.
     */
    private fun clearTileCacheWhenLoaded(overlay: TileOverlayWrapper) {
        val listener = mapLoadedClearCacheListener!!
        synchronized(listener) {
            if (listener.ready) {
                try {
                    overlay.delegate.clearTileCache()
                } catch (e: RemoteException) {
                    throw RemoteCallException(e)
                }
            } else {
                listener.pendingOverlays.add(WeakReference(overlay))
            }
        }
    }

    /**
     * True only when the view exists and both of its dimensions are positive.
     */
    private fun mapHasSize(): Boolean {
        return view != null && view!!.width > 0 && view!!.height > 0
    }

    private fun moveCamera(cameraEvent: CameraEvent) {
        moveCamera(cameraEvent, null)
    }

    /**
     * -1 tells notifyZoomLevelChange to use the camera's own zoom; the touch flag is reported as
     * user interaction and then reset, which lets moveCamera act again.
     */
    fun notifyCameraChange() {
        notifyZoomLevelChange(-1.0f, isCurrentlyTouched)
        isCurrentlyTouched = false
    }

    /**
     * Reports nothing without a map or callback, or while a camera task is running.
     */
    private fun notifyZoomLevelChange(zoomLevel: Float, userInteraction: Boolean) {
        val googleMap = map
        if (googleMap != null && callback != null) {
            val moveTask = currentMoveTask
            if (moveTask == null || moveTask.isFinished) {
                val position = googleMap.cameraPosition
                // skip camera positions close to 0/0
                if (abs(position.target.latitude) < 5.0 && abs(position.target.longitude) < 5.0) {
                    return
                }
                // A negative zoomLevel means use the camera's zoom; a non-negative one, as passed
                // by the zoom-limit methods, is reported in its place.
                val zoom = if (zoomLevel < 0.0f) position.zoom else zoomLevel
                val event = CameraChangeEvent(
                    GeoPoint(position.target.latitude, position.target.longitude),
                    ZoomPositionBuilder()
                        .setZoomValue(zoom)
                        .setBearingValue(position.bearing)
                        .setTiltValue(position.tilt)
                        .setBoundsValue(getBounds())
                        .setUserInteractionValue(userInteraction)
                )
                callback!!.onCameraChange(event)
            }
        }
    }

    /**
     * Counterpart of addMoreLocationParams: null params do nothing, and a marker of another type
     * makes the cast fail silently.
     */
    private fun removeMoreLocationParams(params: LocationParams?, marker: MapMarkerBase) {
        if (params != null) {
            try {
                (marker as LocationParamsMarker).removeLocation(requireContext(), params)
            } catch (ignored: Exception) {
                // wrong type, ignore this
            }
        }
    }

    /**
     * Frees the wrapper's z-index in the line translator, removes the wrapper from the map and
     * drops the entry; a shape missing from the given map is ignored.
     */
    private fun removeShapeFromMap(shape: MapShape, shapes: MutableMap<MapShape, MapShapeWrapperBase>) {
        val wrapper = shapes[shape]
        if (wrapper != null) {
            val zIndex = wrapper.mapObjectComponent.zIndex
            zIndexTranslator.usedZIndices.remove(zIndex)
            wrapper.remove()
            shapes.remove(shape)
        }
    }

    /**
     * Restores a snapshot made by getCameraParameters; does nothing without a map.
     */
    private fun setCameraParameters(bundle: Bundle, runnable: Runnable?) {
        val googleMap = getGoogleMap() ?: return
        mapMode = JsonSerializer.getInstance().fromJson(bundle.getString("campos.type"), MapMode::class.java)
        // The restored mode is applied before the camera moves.
        setMapMode(mapMode!!)
        val position = googleMap.cameraPosition
        // Any key missing from the bundle falls back to the current camera value; bounds are used
        // only when at least four integers are stored.
        val latitude = bundle.getDouble("campos.latitude", position.target.latitude)
        val longitude = bundle.getDouble("campos.longitude", position.target.longitude)
        val zoom = bundle.getFloat("campos.zoom", position.zoom)
        val bearing = bundle.getFloat("campos.bearing", position.bearing)
        val tilt = bundle.getFloat("campos.tilt", position.tilt)
        val boundsArray = bundle.getIntArray("campos.bounds")
        val points = if (boundsArray != null && boundsArray.size >= 4) {
            arrayOf(GeoPoint(boundsArray[0], boundsArray[1]), GeoPoint(boundsArray[2], boundsArray[3]))
        } else {
            null
        }
        // setPadding also writes these values back into cameraPosition, which may be this same
        // bundle.
        setPadding(
            bundle.getInt("padding.left", 0), bundle.getInt("padding.top", 0),
            bundle.getInt("padding.right", 0), bundle.getInt("padding.bottom", 0)
        )
        val cameraEvent = CameraChangeEvent(
            GeoPoint(latitude, longitude),
            ZoomPositionBuilder()
                .setZoomValue(zoom)
                .setBearingValue(bearing)
                .setTiltValue(tilt)
                .setBoundsValue(points)
                .setIsAnimated(false)
        )
        val currentView = view
        // On the main thread with a sized view the update is resolved now and applied without
        // animation by CameraMoveCallback, which then runs runnable; otherwise the event goes
        // through the moveCamera queue.
        if (Looper.myLooper() == Looper.getMainLooper() && mapHasSize() && currentView != null) {
            cameraEvent.resolveCameraUpdate(
                requireContext(), maxBoundingBox, currentView.width, currentView.height,
                CameraMoveCallback(googleMap, runnable)
            )
        } else {
            moveCamera(cameraEvent, runnable)
        }
    }

    /**
     * Shares the instance lock with getGoogleMap, so the map reference is read and written under
     * one monitor.
     */
    @Synchronized
    fun setGoogleMap(map: GoogleMapWrapper?) {
        this.map = map
    }

    @SuppressLint("MissingPermission")
    fun setUpMap() {
        val googleMap = getGoogleMap() ?: return
        val uiSettings = googleMap.uiSettings
        try {
            (uiSettings.delegate as UiSettingsProxy).hideCompass()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).hideMapToolbar()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).hideMyLocationButton()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).hideZoomControls()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).setRotateGesturesEnabled(isRotationGestureEnabled)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).setTiltGesturesEnabled(isTiltGestureEnabled)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            (uiSettings.delegate as UiSettingsProxy).hideIndoorLevelPicker()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        setMapMode(mapMode!!)
        // My-location is switched on only when every location permission is granted; otherwise the
        // stored flag waits for onResume.
        if (locationPermissionChecker.areAllPermissionsGranted()) {
            googleMap.setMyLocationEnabled(isMyLocationEnabled)
        }
        val helper = myLocationHelper
        val context = requireContext()
        helper.googleMap = googleMap
        helper.context = context
        // The bearing listener is created only once per helper, and it is registered with
        // BearingProvider only while bearing is enabled.
        if (helper.bearingListener == null) {
            val listener = helper.BearingListener(context)
            helper.bearingListener = listener
            val interval = GoogleMapMyLocationMarkerRotationHelper.BEARING_UPDATE_INTERVAL
            listener.updateInterval = interval
            if (helper.bearingEnabled) {
                BearingProvider.getInstance(listener.context).registerListener(listener, null, interval)
            }
        }
        helper.start()
        // The helper follows the fragment's lifecycle from here on; setAlternateMyLocationIcon
        // removes the observer before replacing the helper.
        lifecycle.addObserver(helper)

        val styleResId = R.raw.google_maps_style
        // Reads the raw style resource in 1024-byte chunks until read returns -1, decodes it as
        // UTF-8 and closes both streams, ignoring close errors; a read failure becomes
        // Resources.NotFoundException.
        val input = requireContext().resources.openRawResource(styleResId)
        val styleOptions = try {
            val output = ByteArrayOutputStream()
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer, 0, 1024)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
            } finally {
                try {
                    input.close()
                } catch (ignored: IOException) {
                }
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            MapStyleOptionsData(String(output.toByteArray(), Charsets.UTF_8))
        } catch (e: IOException) {
            throw Resources.NotFoundException("Failed to read resource $styleResId: $e")
        }
        try {
            googleMap.delegate.setMapStyle(styleOptions)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val moveStartedAction = CameraMoveStartedAction(this, 10)
        try {
            googleMap.delegate.setCameraMoveStartedListener(CameraMoveStartedListenerStub(moveStartedAction))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val clickListener = MapClickListener()
        try {
            googleMap.delegate.setMapClickListener(MapClickListenerStub(clickListener))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            googleMap.delegate.setMapLongClickListener(MapLongClickListenerStub(clickListener))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        // Must exist before addMapGeometry runs, which throws IllegalStateException without it.
        markerManager = MarkerEventManager(googleMap)
        val featureClickDispatcher = CallbackDispatcher(this)
        try {
            googleMap.delegate.setFeatureClickListener(FeatureClickListenerStub(featureClickDispatcher))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val cameraChangeAction = CameraTaskAction(this, 9)
        try {
            googleMap.delegate.setCameraChangeListener(CameraChangeListenerStub(cameraChangeAction))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        // A new listener on each setup; clearTileCacheWhenLoaded and updateLayer depend on it
        // being set.
        val cacheListener = MapLoadedCacheListener()
        mapLoadedClearCacheListener = cacheListener
        try {
            googleMap.delegate.setMapLoadedCallback(MapLoadedCallbackStub(cacheListener))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val idleAction = MapIdleAction(this, 7)
        try {
            googleMap.delegate.setMapIdleListener(MapIdleListenerStub(idleAction))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while iterating over it throws ConcurrentModificationException; the same pattern repeats
        // for journeys, shapes and tile overlays.
        val addedMarkerMapLocationKeys = LinkedList<String>()
        for ((key, value) in delayedMarkerMapLocations) {
            value.addToMap(googleMap)
            addedMarkerMapLocations[key] = value
            addedMarkerMapLocationKeys.add(key)
        }
        for (addedKey in addedMarkerMapLocationKeys) {
            delayedMarkerMapLocations.remove(addedKey)
        }
        val addedMarkerMapJourneysKeys = LinkedList<String>()
        for ((key, value) in delayedMarkerMapJourneys) {
            value.addToMap(googleMap)
            addedMarkerMapJourneys[key] = value
            addedMarkerMapJourneysKeys.add(key)
        }
        for (addedKey in addedMarkerMapJourneysKeys) {
            delayedMarkerMapJourneys.remove(addedKey)
        }
        val addedMapObjectsKeys = LinkedList<MapShape>()
        // Each delayed shape is built now with the real map, in the same way addLine or addCircle
        // would have done immediately.
        for ((key, value) in delayedMapObjects) {
            value.build(requireContext(), googleMap)
            addedMapObjects[key] = value
            addedMapObjectsKeys.add(key)
        }
        for (addedKey in addedMapObjectsKeys) {
            delayedMapObjects.remove(addedKey)
        }
        val addedDelayedTileOverlayKeys = LinkedList<TileUrlProvider>()
        for ((key, value) in delayedTileOverlayMap) {
            // As in addTileOverlay, null stored options end in a NullPointerException and a null
            // overlay is still recorded.
            val overlay: TileOverlayWrapper? = try {
                if (value == null) {
                    throw NullPointerException("TileOverlayOptions must not be null.")
                }
                val delegate = googleMap.delegate.addTileOverlay(value)
                if (delegate != null) TileOverlayWrapper(delegate) else null
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
            addedTileOverlayMap[key] = overlay
            addedDelayedTileOverlayKeys.add(key)
        }
        for (addedKey in addedDelayedTileOverlayKeys) {
            delayedTileOverlayMap.remove(addedKey)
        }
        val finishedCallback = CameraReadyAction(this, 5)
        // A saved snapshot wins only when no camera event is pending; otherwise the pending event
        // is replayed. With neither, the finished action runs at once.
        val savedPosition = cameraPosition
        if (savedPosition != null && pendingCameraEvent == null) {
            setCameraParameters(savedPosition, finishedCallback)
        } else {
            val pending = pendingCameraEvent
            if (pending != null) {
                moveCamera(pending, finishedCallback)
            } else {
                finishedCallback.run()
            }
        }
        try {
            googleMap.delegate.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * Waits for the next layout and for detach; LayoutChangeListener replays the pending camera
     * event once the view has a size and is visible.
     */
    private fun zoomIfVisible() {
        if (view != null) {
            view!!.viewTreeObserver.addOnGlobalLayoutListener(layLis)
            view!!.addOnAttachStateChangeListener(layLis)
        }
    }

    /**
     * The overlay is not added here: the options are built now and a runnable posted to mapHandler
     * adds them later.
     */
    override fun addLayer(provider: TileUrlProvider) {
        val tileProvider = TileProviderAdapter(provider.tileWidth, provider.tileHeight, provider)
        val options = TileCallback()
        options.tileProvider = TileProviderBinder(tileProvider)
        options.zIndex = provider.zIndex
        try {
            // Transparency is 1 minus alpha, for example alpha 0.8 gives 0.2. Alpha 1.5 gives
            // -0.5, which fails the check and falls back to 0, fully opaque.
            val transparency = 1.0f - provider.alpha
            Preconditions.checkArgument(
                transparency >= 0.0f && transparency <= 1.0f,
                "Transparency must be in the range [0..1]"
            )
            options.transparency = transparency
        } catch (e: IllegalArgumentException) {
            options.transparency = 0.0f
        }
        mapHandler.post(DeferredTaskRunnable(this, provider, options, 0))
    }

    /**
     * Every location becomes a marker flagged as map data, so removeMarker keeps it while the data
     * is present. Location lists are always recorded, shape lists only when non-empty, and
     * hasMapData checks both.
     */
    override fun addMapData(data: MapData) {
        val locations: MutableList<LocationParams> = LinkedList(data.locations)
        for (params in locations) {
            addMarker(params).setInMapData(true)
        }
        addedMapDataLocations[data] = locations
        val shapes: MutableList<MapShape> = LinkedList(data.mapShapes)
        for (shape in shapes) {
            addShape(shape)
        }
        if (shapes.size > 0) {
            addedMapDataLines[data] = shapes
        }
    }

    /**
     * Requires both the map and the marker manager; a geometry already added is ignored.
     */
    override fun addMapGeometry(geometry: MapGeometry) {
        if (map == null || markerManager == null) {
            throw IllegalStateException("Map is not ready yet!")
        }
        if (addedGeometries.containsKey(geometry)) {
            return
        }
        val layer = GeoJsonLayerWrapper(map, geometry.geoJson, markerManager)
        addedGeometries[geometry] = layer
        // Geometry-level styling is applied to the layer's default styles first; each feature is
        // then styled from its own properties.
        GeometryStyling.applyGeometryStyle(
            geometry,
            geometriesZIndexTranslator,
            requireContext(),
            layer.renderer.defaultPolygonStyle,
            layer.renderer.defaultLineStringStyle,
            layer.renderer.defaultPointStyle
        )
        for (item in layer.renderer.features.keys) {
            val feature = item as JsonFeature
            val translator = geometriesZIndexTranslator
            val context = requireContext()
            // Only real map entries from the feature's properties are kept, turned into a JSON
            // object and combined with the geometry's icon resource name.
            val properties = feature.properties.entries
                .mapNotNull { it as? Map.Entry<*, *> }
                .associate { it.key to it.value }
            val style = GeoJsonStyle(JSONObject(properties), geometry.iconResName)
            // A feature lacking a polygon, line or point style gets a new one that it observes and
            // applies, so the styling call below always receives three styles.
            val polygonStyle = feature.polygonStyle ?: PolygonStyle().also { created ->
                feature.polygonStyle?.deleteObserver(feature)
                feature.polygonStyle = created
                created.addObserver(feature)
                feature.applyStyle(feature.polygonStyle)
            }
            val lineStringStyle = feature.lineStringStyle ?: LineStringStyle().also { created ->
                feature.lineStringStyle?.deleteObserver(feature)
                feature.lineStringStyle = created
                created.addObserver(feature)
                feature.applyStyle(feature.lineStringStyle)
            }
            val pointStyle = feature.pointStyle ?: PointStyle().also { created ->
                feature.pointStyle?.deleteObserver(feature)
                feature.pointStyle = created
                created.addObserver(feature)
                feature.applyStyle(feature.pointStyle)
            }
            GeometryStyling.applyGeometryStyle(style, translator, context, polygonStyle, lineStringStyle, pointStyle)

            // Set label
            val titleStyle = feature.pointStyle
            // The point style carries the geometry title as marker title and is re-notified so the
            // change reaches the drawn marker.
            titleStyle.markerOptions.title = geometry.title
            titleStyle.notifyStyleChanged()

            // Set anchor to the middle of the marker
            val anchorStyle = feature.pointStyle
            val markerOptions = anchorStyle.markerOptions
            markerOptions.anchorU = 0.5f
            markerOptions.anchorV = 0.5f
            anchorStyle.notifyStyleChanged()
        }
        val renderer = layer.renderer
        // Only a GeoJSON renderer can be put on the map here; any other type throws.
        if (renderer !is GeoJsonRendererImpl) {
            throw UnsupportedOperationException("Stored renderer is not a GeoJsonRenderer")
        }
        // Features are put on the map only once per layer; removeMapGeometry resets the flag.
        if (!renderer.layerOnMap) {
            renderer.layerOnMap = true
            // Update existing features
            for (feature in renderer.features.keys) {
                renderer.addFeatureToMap(feature as JsonFeature)
            }
        }
        // Polygon, marker and polyline clicks of this layer are forwarded through one dispatcher
        // bound to this component.
        val dispatcher = CallbackDispatcher(this)
        val clickRenderer = layer.renderer
        clickRenderer.polygonCollection.clickListener = PolygonClickForwarder(clickRenderer, dispatcher)
        clickRenderer.markerCollection.clickListener = MarkerClickForwarder(clickRenderer, dispatcher)
        clickRenderer.polylineCollection.clickListener = PolylineClickForwarder(clickRenderer, dispatcher)
    }

    /**
     * A location that already has a marker, added or delayed, gets its hit count raised and the
     * params appended, and the existing marker is returned.
     */
    override fun addMarker(params: LocationParams): MapMarker {
        val id = buildLocationID(params.location)
        val addedMarker = addedMarkerMapLocations[id]
        if (addedMarker != null) {
            addedMarker.addHitCount()
            addMoreLocationParams(params, addedMarker)
            return addedMarker
        }
        val delayedMarker = delayedMarkerMapLocations[id]
        if (delayedMarker != null) {
            delayedMarker.addHitCount()
            addMoreLocationParams(params, delayedMarker)
            return delayedMarker
        }
        val marker: MapMarkerBase = LocationParamsMarker(params, this)
        // The icon comes from the bitmap if present, otherwise from a non-zero resource; with
        // neither, no icon is set here.
        if (params.bitmap != null) {
            marker.setIcon(params.bitmap!!)
        } else if (params.resource != 0) {
            marker.setIcon(params.resource)
        }
        marker.setAnchor(params.anchor.x, params.anchor.y)
        marker.setFlat(false)
        val googleMap = getGoogleMap()
        if (googleMap == null) {
            // map not created yet, remember marker for later use
            delayedMarkerMapLocations[id] = marker
            return marker
        }
        marker.addToMap(googleMap)
        addedMarkerMapLocations[id] = marker
        return marker
    }

    /**
     * Shapes known on either side are ignored; only MapLine and MapCircle are drawn, and any other
     * shape type is silently skipped.
     */
    override fun addShape(shape: MapShape) {
        if (addedMapObjects[shape] != null) {
            return
        }
        if (delayedMapObjects[shape] != null) {
            return
        }
        if (shape is MapLine) {
            addLine(shape)
        }
        if (shape is MapCircle) {
            addCircle(shape)
        }
    }

    /**
     * Marks everything invalid and removes it through the regular remove paths, then empties every
     * bookkeeping map outright, because removeMarker keeps markers that still have hits, are kept
     * on the map or belong to map data.
     */
    override fun clear() {
        for (holder in delayedMarkerMapLocations.values) {
            holder.markInvalid()
        }
        val markers = HashMap<String, MapMarkerBase>(delayedMarkerMapLocations)
        for ((key, value) in addedMarkerMapLocations) {
            value.markInvalid()
            markers[key] = value
        }
        for ((_, value) in markers) {
            removeMarker(value.locationParams.location)
        }
        // The same map is reused for journey markers, so it is emptied first to hold only those.
        markers.clear()
        for (holder in delayedMarkerMapJourneys.values) {
            holder.markInvalid()
        }
        for ((key, value) in addedMarkerMapJourneys) {
            value.markInvalid()
            markers[key] = value
        }
        for ((_, value) in markers) {
            removeMarker(value.journeyParams.journey)
        }
        for (wrapper in delayedMapObjects.values) {
            wrapper.markInvalid()
        }
        val shapes = ArrayList(addedMapObjects.keys)
        for ((_, value) in addedMapObjects) {
            value.markInvalid()
        }
        for (shape in shapes) {
            removeShape(shape)
        }
        val providers = ArrayList(delayedTileOverlayMap.keys)
        providers.addAll(addedTileOverlayMap.keys)
        for (provider in providers) {
            removeLayer(provider)
        }
        addedMarkerMapLocations.clear()
        delayedMarkerMapLocations.clear()
        addedMarkerMapJourneys.clear()
        delayedMarkerMapJourneys.clear()
        delayedMapObjects.clear()
        addedMapObjects.clear()
        delayedTileOverlayMap.clear()
        addedTileOverlayMap.clear()
        // Iterates over a copy because removeMapGeometry removes entries from addedGeometries.
        for (geometry in ArrayList(addedGeometries.keys)) {
            removeMapGeometry(geometry)
        }
        addedGeometries.clear()
        addedMapDataLocations.clear()
        addedMapDataLines.clear()
    }

    /**
     * Replaces the arguments with just the two gesture flags; onCreate reads them through
     * requireArguments, which fails when no arguments were set.
     */
    override fun configure(configuration: MapConfiguration) {
        val bundle = Bundle()
        bundle.putBoolean("de.talnolor.android.arguments.ROTATION_ENABLED", configuration.isRotationEnabled)
        bundle.putBoolean("de.talnolor.android.arguments.TILT_ENABLED", configuration.isTiltEnabled)
        arguments = bundle
    }

    /**
     * Screen coordinates are truncated to whole pixels, for example 10.7 becomes 10; returns null
     * without a map.
     */
    override fun fromPixels(x: Float, y: Float): GeoPoint? {
        val googleMap = getGoogleMap() ?: return null
        val projection = googleMap.projection
        val point = Point(x.toInt(), y.toInt())
        val latLng: LatLng = try {
            projection.delegate.fromScreenLocation(RemoteObjectWrapper(point))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        return GeoPoint(latLng.latitude, latLng.longitude)
    }

    /**
     * Reads each stored MapData's current locations, skipping LABELED ones; a location in several
     * data sets appears once per set.
     */
    override fun getAddedLocations(): List<Location> {
        val list = ArrayList<Location>()
        val iterator = addedMapDataLocations.keys.iterator()
        while (iterator.hasNext()) {
            for (params in iterator.next().locations) {
                if (params.type == LocationParamsType.LABELED) {
                    continue
                }
                list.add(params.location)
            }
        }
        return list
    }

    /**
     * Bearing, tilt and zoom read 0 when there is no map.
     */
    fun getBearing(): Float {
        val googleMap = getGoogleMap() ?: return 0.0f
        return googleMap.cameraPosition.bearing
    }

    override fun getCenter(): GeoPoint? {
        val googleMap = getGoogleMap()
        if (googleMap != null) {
            val target = googleMap.cameraPosition.target
            return GeoPoint(target.latitude, target.longitude)
        }
        return null
    }

    @Synchronized
    fun getGoogleMap(): GoogleMapWrapper? {
        return map
    }

    override fun getMapMode(): MapMode? {
        return mapMode
    }

    override fun getMaxBoundingBox(): GeoRect? {
        return maxBoundingBox
    }

    fun getTilt(): Float {
        val googleMap = getGoogleMap() ?: return 0.0f
        return googleMap.cameraPosition.tilt
    }

    override fun getZoomLevel(): Float {
        val googleMap = getGoogleMap()
        return if (googleMap != null) googleMap.cameraPosition.zoom else 0.0f
    }

    /**
     * Checks both journey marker maps by value.
     */
    override fun hasJourneyMarker(marker: MapMarker): Boolean {
        return addedMarkerMapJourneys.containsValue(marker) || delayedMarkerMapJourneys.containsValue(marker)
    }

    override fun hasMapData(data: MapData): Boolean {
        return addedMapDataLines.containsKey(data) || addedMapDataLocations.containsKey(data)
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
     * The map is requested asynchronously; MapReadyListener moves the result onto the main
     * handler.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMapAsync(MapReadyListener())
    }

    /**
     * Initialization is serialized on the MapsInitializer class, so concurrent attaches do not run
     * it at the same time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        locationPermissionChecker = LocationPermissionChecker(context)
        locationService = LocationServiceFactory.getLocationService(context)
        synchronized(MapsInitializer::class.java) {
            MapsInitializer.initialize(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys read as false, disabling the gesture.
        isTiltGestureEnabled = requireArguments().getBoolean("de.talnolor.android.arguments.TILT_ENABLED")
        isRotationGestureEnabled = requireArguments().getBoolean("de.talnolor.android.arguments.ROTATION_ENABLED")
    }

    /**
     * clear runs while the map is still referenced, so wrappers can remove their map objects; the
     * release action is then posted to mapHandler and waited for.
     */
    override fun onDestroy() {
        clear()
        super.onDestroy()
        AppUtils.postOnHandlerAndWait(mapHandler, ReleaseMapAction(this, 6))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is detached from its parent when it has one.
        val currentView = view
        if (currentView != null && currentView.parent != null) {
            (currentView.parent as ViewGroup).removeView(currentView)
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is saved only while the view has a size, and an empty bundle (no map) leaves
        // an older snapshot in place.
        if (mapHasSize()) {
            val cameraParameters = getCameraParameters()
            if (!cameraParameters.isEmpty) {
                cameraPosition = cameraParameters
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // The saved camera is restored without a finished callback; my-location is enabled only
        // when permissions and the stored flag both allow it.
        val savedPosition = cameraPosition
        if (savedPosition != null) {
            setCameraParameters(savedPosition, null)
        }
        val googleMap = map
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(locationPermissionChecker.areAllPermissionsGranted() && isMyLocationEnabled)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view is rendered in a hardware layer.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * A delayed entry is dropped at once; an added overlay is removed later on mapHandler, while
     * its entry goes now. The provider is disabled on every path.
     */
    override fun removeLayer(provider: TileUrlProvider) {
        if (delayedTileOverlayMap.containsKey(provider)) {
            delayedTileOverlayMap.remove(provider)
        }
        if (addedTileOverlayMap.containsKey(provider)) {
            val overlay = addedTileOverlayMap[provider]
            if (overlay != null) {
                mapHandler.post(RemoveTileOverlayAction(overlay, 6))
            }
            addedTileOverlayMap.remove(provider)
        }
        provider.setEnabled(false)
    }

    /**
     * Passing true clears each marker's map-data flag, so a marker goes only when no other reason
     * keeps it.
     */
    override fun removeMapData(data: MapData) {
        val locations = addedMapDataLocations[data]
        if (locations != null) {
            for (params in locations) {
                removeMarker(params.location, true, params)
            }
            addedMapDataLocations.remove(data)
        }
        val lines = addedMapDataLines[data]
        if (lines != null) {
            for (shape in lines) {
                removeShape(shape)
            }
            addedMapDataLines.remove(data)
        }
    }

    /**
     * Takes the geometry out of the bookkeeping first; for a GeoJSON layer on the map, each
     * feature's drawn object is removed and the renderer stops observing the feature.
     */
    override fun removeMapGeometry(geometry: MapGeometry) {
        val layer: MapLayer? = addedGeometries.remove(geometry)
        if (layer != null) {
            val renderer = layer.renderer
            if (renderer is GeoJsonRendererImpl) {
                if (renderer.layerOnMap) {
                    val iterator = renderer.features.keys.iterator()
                    while (iterator.hasNext()) {
                        val feature = iterator.next()
                        renderer.removeFromMap(renderer.features[feature])
                        feature.deleteObserver(renderer)
                    }
                    renderer.layerOnMap = false
                }
            } else if (renderer is KmlFeatureRenderer) {
                renderer.removeAllFromMap(renderer.features.values)
                throw NullPointerException()
            }
        }
    }

    override fun removeMarker(location: Location) {
        removeMarker(location, false, null)
    }

    /**
     * Tries both maps, since the shape may still be delayed.
     */
    override fun removeShape(shape: MapShape) {
        removeShapeFromMap(shape, delayedMapObjects)
        removeShapeFromMap(shape, addedMapObjects)
    }

    /**
     * Keeps target and zoom, resets bearing and tilt to 0 and animates the move.
     */
    override fun resetViewport() {
        val googleMap = getGoogleMap() ?: return
        val position = googleMap.cameraPosition
        val target = position.target
        moveCamera(
            CameraMoveRequest(
                ZoomPositionBuilder()
                    .setBoundsValue(GeoPoint(target.latitude, target.longitude))
                    .setZoomValue(position.zoom)
                    .setBearingValue(0.0f)
                    .setTiltValue(0.0f)
                    .setIsAnimated(true)
            )
        )
    }

    override fun runWhenMapIsLoaded(runnable: Runnable) {
        // Runnables from calls before the map is loaded are run just after it is loaded
        synchronized(mapLoadedRunnables) {
            if (mapLoaded) {
                // Once loaded, the runnable is posted to mapHandler rather than run inline.
                mapHandler.post(runnable)
            } else {
                mapLoadedRunnables.add(runnable)
            }
        }
    }

    /**
     * Resource 0 restores the default rotation helper; any other drawable becomes a bitmap for a
     * custom marker helper with the filter color. The old helper is unobserved and stopped first,
     * and the new one gets the same bearing setup as in setUpMap.
     */
    override fun setAlternateMyLocationIcon(@DrawableRes drawableResId: Int, @ColorInt filterColor: Int) {
        val drawable: Drawable? = if (drawableResId != 0) {
            AppCompatResources.getDrawable(requireContext(), drawableResId)
        } else {
            null
        }
        val oldHelper = myLocationHelper
        lifecycle.removeObserver(oldHelper)
        oldHelper.stop()
        myLocationHelper = if (drawable != null) {
            val bitmap: Bitmap = GraphicUtils.toBitmap(drawable)
            GoogleMapCustomLocationMarkerHelper(bitmap, filterColor)
        } else {
            GoogleMapMyLocationMarkerRotationHelper()
        }
        val helper = myLocationHelper
        val context = requireContext()
        // May be null before setup; setUpMap assigns the map to the current helper again.
        helper.googleMap = map
        helper.context = context
        if (helper.bearingListener == null) {
            val listener = helper.BearingListener(context)
            helper.bearingListener = listener
            val interval = GoogleMapMyLocationMarkerRotationHelper.BEARING_UPDATE_INTERVAL
            listener.updateInterval = interval
            if (helper.bearingEnabled) {
                BearingProvider.getInstance(listener.context).registerListener(listener, null, interval)
            }
        }
        helper.start()
        lifecycle.addObserver(helper)
    }

    override fun setBearingUpdateMode(mode: BearingUpdateMode?) {
        myLocationHelper.applyBearingMode(mode)
    }

    override fun setBlockingCameraInteraction(blockingCameraInteraction: Boolean) {
        this.blockingCameraInteraction = blockingCameraInteraction
    }

    override fun setIndoorEnabled(enabled: Boolean) {
        val googleMap = getGoogleMap() ?: return
        try {
            googleMap.delegate.setIndoorEnabled(enabled)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    override fun setInitialBoundingBox(initialBoundingBox: GeoRect?) {
        this.initialBoundingBox = initialBoundingBox
    }

    override fun setMapCallback(callback: MapEventCallback?) {
        this.callback = callback
    }

    /**
     * The mode is stored even without a map and applied later by setUpMap; satellite, empty and
     * every other type each pass their own type constant.
     */
    override fun setMapMode(mapMode: MapMode) {
        this.mapMode = mapMode
        val googleMap = getGoogleMap()
        if (googleMap != null) {
            when (this.mapMode!!.mapType) {
                MapType.SATELLITE -> try {
                    googleMap.delegate.setMapType(4)
                } catch (e: RemoteException) {
                    throw RemoteCallException(e)
                }
                MapType.EMPTY -> try {
                    googleMap.delegate.setMapType(0)
                } catch (e: RemoteException) {
                    throw RemoteCallException(e)
                }
                else -> try {
                    googleMap.delegate.setMapType(1)
                } catch (e: RemoteException) {
                    throw RemoteCallException(e)
                }
            }
        }
    }

    /**
     * The box is stored now, but the camera correction waits until the map has loaded.
     */
    override fun setMaxBoundingBox(maxBoundingBox: GeoRect?) {
        this.maxBoundingBox = maxBoundingBox
        runWhenMapIsLoaded(AdjustBoundsAction(this, 6))
    }

    /**
     * Both zoom limits wait for a loaded map, since they read and set the map's zoom preferences.
     */
    override fun setMaxZoomLevel(maxZoomLevel: Float) {
        runWhenMapIsLoaded { applyMaxZoomLevel(maxZoomLevel) }
    }

    override fun setMinZoomLevel(minZoomLevel: Float) {
        runWhenMapIsLoaded(MinZoomLevelAction(this, minZoomLevel, 0))
    }

    /**
     * Only stored; it takes effect at the next setUpMap or onResume.
     */
    override fun setMyLocationEnabled(isMyLocationEnabled: Boolean) {
        this.isMyLocationEnabled = isMyLocationEnabled
    }

    /**
     * Paddings are stored, copied into the saved camera snapshot so a later restore keeps them,
     * and applied to the map when it exists.
     */
    override fun setPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        this.paddingLeft = paddingLeft
        this.paddingTop = paddingTop
        this.paddingRight = paddingRight
        this.paddingBottom = paddingBottom
        val savedPosition = cameraPosition
        if (savedPosition != null) {
            savedPosition.putInt("padding.left", paddingLeft)
            cameraPosition!!.putInt("padding.top", this.paddingTop)
            cameraPosition!!.putInt("padding.right", this.paddingRight)
            cameraPosition!!.putInt("padding.bottom", this.paddingBottom)
        }
        val googleMap = getGoogleMap()
        if (googleMap != null) {
            try {
                googleMap.delegate.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
    }

    /**
     * The flag is stored for setUpMap and, when a map exists, applied at once; setTiltEnabled
     * follows the same rule.
     */
    override fun setRotationEnabled(isRotationGestureEnabled: Boolean) {
        this.isRotationGestureEnabled = isRotationGestureEnabled
        val googleMap = getGoogleMap()
        if (googleMap != null) {
            val uiSettings = googleMap.uiSettings
            try {
                (uiSettings.delegate as UiSettingsProxy).setRotateGesturesEnabled(this.isRotationGestureEnabled)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
    }

    override fun setTiltEnabled(isTiltGestureEnabled: Boolean) {
        this.isTiltGestureEnabled = isTiltGestureEnabled
        val googleMap = getGoogleMap()
        if (googleMap != null) {
            val uiSettings = googleMap.uiSettings
            try {
                (uiSettings.delegate as UiSettingsProxy).setTiltGesturesEnabled(this.isTiltGestureEnabled)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
    }

    /**
     * Returns null without a map; when a container is given, it is filled and returned instead of
     * the new point.
     */
    override fun toPixels(point: GeoPoint, container: Point?): Point? {
        val googleMap = getGoogleMap() ?: return null
        val projection = googleMap.projection
        val latLng = LatLng(point.latitude, point.longitude)
        val screenPoint = try {
            RemoteObjectWrapper.unwrap(projection.delegate.toScreenLocation(latLng)) as Point?
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        if (container != null) {
            container.set(screenPoint!!.x, screenPoint.y)
            return container
        }
        return screenPoint
    }

    /**
     * Acts only on providers with an added overlay and only after setUpMap created the cache
     * listener; the work is posted to mapHandler.
     */
    override fun updateLayer(provider: TileUrlProvider) {
        val overlay = addedTileOverlayMap[provider]
        if (overlay != null && mapLoadedClearCacheListener != null) {
            mapHandler.post(TileOverlayUpdater(8, this, overlay))
        }
    }

    override fun zoom(builder: ZoomPositionBuilder) {
        moveCamera(CameraMoveRequest(builder))
    }

    /**
     * Cancels the running task and makes its event pending; its finish action is paired with the
     * new callback so it still runs. For example, if move A is running when move B arrives, A is
     * cancelled and B is queued carrying A's finish action.
     */
    private fun moveCamera(cameraEvent: CameraEvent, runnable: Runnable?) {
        // While the user is touching the map the request is dropped, and runnable does not run
        // either.
        if (isCurrentlyTouched) {
            return
        }
        var finishedCallback = runnable
        val moveTask = currentMoveTask
        if (moveTask != null) {
            moveTask.cancel()
            val task = currentMoveTask!!
            pendingCameraEvent = task.cameraEvent
            val finishAction = task.finishAction
            if (finishAction != null) {
                finishedCallback = RunnablePairAction(4, finishAction, finishedCallback)
            }
            currentMoveTask = null
        }
        val googleMap = getGoogleMap()
        // Without a map the event is kept, and setUpMap replays it.
        if (googleMap == null) {
            pendingCameraEvent = cameraEvent
            return
        }
        val task = CameraMoveTask(googleMap, cameraEvent, finishedCallback)
        currentMoveTask = task
        zoomHandler.post(task)
    }

    /**
     * A delayed marker is always dropped after its count is lowered. An added marker goes only
     * when it is not kept on the map, not part of map data and its hit count is at most 0, so a
     * count falling from 2 to 1 leaves it on the map.
     */
    private fun removeMarker(location: Location, fromMapData: Boolean, params: LocationParams?) {
        val id = buildLocationID(location)
        val delayedMarker = delayedMarkerMapLocations[id]
        if (delayedMarker != null) {
            if (fromMapData) {
                delayedMarker.partOfMapData = false
            }
            delayedMarker.removeHitCount()
            removeMoreLocationParams(params, delayedMarker)
            delayedMarker.gmsMarker?.remove()
            delayedMarkerMapLocations.remove(id)
        }
        val addedMarker = addedMarkerMapLocations[id]
        if (addedMarker != null) {
            if (fromMapData) {
                addedMarker.partOfMapData = false
            }
            addedMarker.removeHitCount()
            removeMoreLocationParams(params, addedMarker)
            if (!addedMarker.keepOnMap && !addedMarker.partOfMapData && addedMarker.hitCount <= 0) {
                addedMarker.gmsMarker?.remove()
                addedMarkerMapLocations.remove(id)
            }
        }
    }

    /**
     * A journey already marked returns its marker without any counting. The icon is scaled to the
     * live-map icon dimension, and a journey with neither bitmap nor resource throws
     * IllegalArgumentException.
     */
    override fun addMarker(params: NearbyJourneyParams): MapMarker {
        val journey = params.journey
        val key = journey.name + journey.handle.data
        if (addedMarkerMapJourneys.containsKey(key)) {
            return addedMarkerMapJourneys[key]!!
        }
        if (delayedMarkerMapJourneys.containsKey(key)) {
            return delayedMarkerMapJourneys[key]!!
        }
        val iconSize = requireContext().resources
            .getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size)
        val bitmap = params.bitmap
        var arrowBitmap: Bitmap? = null
        val iconBitmap: Bitmap? = if (bitmap != null) {
            GraphicUtils.scale(bitmap, iconSize)
        } else if (params.resource != 0) {
            GraphicUtils.getScaledBitmapOrNull(requireContext(), params.resource, iconSize)
        } else {
            null
        }
        if (iconBitmap == null) {
            throw IllegalArgumentException("NearbyJourneyParams must define an icon")
        }
        // The arrow is optional: a direct bitmap wins, then a non-zero resource, otherwise there
        // is no arrow.
        if (params.bitmapArrow != null) {
            arrowBitmap = params.bitmapArrow
        } else if (params.resourceArrow != 0) {
            arrowBitmap = GraphicUtils.getBitmapOrNull(requireContext(), params.resourceArrow)
        }
        val marker = JourneyMarker(params, iconBitmap, arrowBitmap, this)
        // Journey markers are centered and flat, so they rotate with the map.
        marker.setAnchor(0.5f, 0.5f)
        marker.setFlat(true)
        val googleMap = getGoogleMap()
        if (googleMap == null) {
            // map not created yet, remember marker for later use
            delayedMarkerMapJourneys[key] = marker
            return marker
        }
        marker.addToMap(googleMap)
        addedMarkerMapJourneys[key] = marker
        return marker
    }

    /**
     * For a journey's marker on either side, it marks it removed and drops the arrow under its
     * lock, then removes the main and secondary markers and the entry.
     */
    override fun removeMarker(journey: MatchingJourney) {
        val key = journey.name + journey.handle.data
        if (delayedMarkerMapJourneys.containsKey(key)) {
            val marker = delayedMarkerMapJourneys[key]
            if (marker != null) {
                synchronized(marker.removed) {
                    marker.removed = true
                    marker.arrowMarker?.remove()
                    marker.arrowMarker = null
                }
                marker.gmsMarker?.remove()
                marker.secondaryMarker?.remove()
            }
            delayedMarkerMapJourneys.remove(key)
        }
        if (addedMarkerMapJourneys.containsKey(key)) {
            val marker = addedMarkerMapJourneys[key]
            if (marker != null) {
                synchronized(marker.removed) {
                    marker.removed = true
                    marker.arrowMarker?.remove()
                    marker.arrowMarker = null
                }
                marker.gmsMarker?.remove()
                marker.secondaryMarker?.remove()
            }
            addedMarkerMapJourneys.remove(key)
        }
    }

    override fun getMapFragment(): Fragment {
        return this
    }

    /**
     * One-shot: the first layout unregisters the listener and replays the pending camera event if
     * the view has a size and is visible. Detaching removes both registrations.
     */
    inner class LayoutChangeListener : ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
        override fun onGlobalLayout() {
            val currentView = this@GoogleMapComponent.view
            if (currentView != null) {
                currentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (mapHasSize() && currentView.visibility == View.VISIBLE && pendingCameraEvent != null) {
                    moveCamera(pendingCameraEvent!!)
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
            view.removeOnAttachStateChangeListener(this)
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        override fun onViewAttachedToWindow(view: View) {}
    }

    /**
     * The map arrives in a callback; a ready action carrying it is posted to mapHandler.
     */
    inner class MapReadyListener : MapReadyCallback {
        override fun onMapReady(googleMap: GoogleMapWrapper) {
            mapHandler.post(MapReadyAction(9, this, googleMap))
        }
    }

    /**
     * Runs on zoomHandler and is superseded when moveCamera cancels it; adjustBounds and
     * notifyZoomLevelChange read isFinished.
     */
    inner class CameraMoveTask(
        googleMap: GoogleMapWrapper,
        cameraEvent: CameraEvent,
        runnable: Runnable?
    ) : CancelableTask() {
        @JvmField
        var isFinished = false
        @JvmField
        val cameraEvent: CameraEvent = cameraEvent
        @JvmField
        val finishAction: MoveTaskFinishAction = MoveTaskFinishAction(5, this, runnable)
        @JvmField
        val googleMap: GoogleMapWrapper = googleMap

        @UiThread
        override fun run() {
            if (isCanceled) {
                return
            }
            if (!this@GoogleMapComponent.isAdded) {
                pendingCameraEvent = cameraEvent
                return
            }
            val currentView = this@GoogleMapComponent.view
            if (mapHasSize() && currentView != null) {
                pendingCameraEvent = null
                val cameraCallback: Any = if (cameraEvent.isAnimated) {
                    AnimatedCameraAction(this, 7)
                } else {
                    CameraTaskAction(this, 10)
                }
                cameraEvent.resolveCameraUpdate(
                    requireContext(), maxBoundingBox, currentView.width, currentView.height,
                    CameraUpdateCallbackAdapter(this, cameraCallback)
                )
                return
            }
            pendingCameraEvent = cameraEvent
            zoomIfVisible()
        }
    }

    /**
     * Holds a camera task together with the animation callback to notify.
     */
    class MoveAnimationCallback(
        @JvmField val task: CameraMoveTask,
        @JvmField val animationCallback: MapAnimationCallback
    ) : GoogleMapWrapper.CancelableCallback

    // Clears the tile caches once the map has loaded; overlays updated before that are remembered until then.
    class MapLoadedCacheListener : GoogleMapWrapper.OnMapLoadedCallback {
        /**
         * Set once on map load; checked under this object's lock by clearTileCacheWhenLoaded.
         */
        @JvmField
        var ready = false
        @JvmField
        val pendingOverlays = LinkedList<WeakReference<TileOverlayWrapper>>()

        /**
         * Clears the cache of every queued overlay still reachable, then empties the queue.
         */
        override fun onMapLoaded() {
            synchronized(this) {
                ready = true
                for (reference in pendingOverlays) {
                    val overlay = reference.get()
                    if (overlay != null) {
                        try {
                            overlay.delegate.clearTileCache()
                        } catch (e: RemoteException) {
                            throw RemoteCallException(e)
                        }
                    }
                }
                pendingOverlays.clear()
            }
        }
    }

    /**
     * The same instance is registered for clicks and long clicks in setUpMap; a click reports its
     * point to the callback.
     */
    inner class MapClickListener : GoogleMapWrapper.OnMapClickListener, GoogleMapWrapper.OnMapLongClickListener {
        override fun onClick(latLng: LatLng) {
            if (callback != null) {
                callback!!.onMapClicked(MapClickEvent(GeoPoint(latLng.latitude, latLng.longitude)))
            }
        }
    }

    inner class MarkerEventManager(googleMap: GoogleMapWrapper) : MarkerManager(googleMap) {
        /**
         * Looks up the dragged marker's location, then the added marker for it, which may be null;
         * the event carries the marker's new position.
         */
        override fun onMarkerDragged(marker: GmsMarker) {
            val location = findLocationToMarker(marker)
            val mapMarker: MapMarker? = if (location != null) {
                addedMarkerMapLocations[buildLocationID(location)]
            } else {
                null
            }
            if (callback != null) {
                callback!!.onMarkerDragged(
                    mapMarker,
                    MarkerDragEvent(GeoPoint(marker.position.latitude, marker.position.longitude))
                )
            }
        }

        /**
         * Returns true to consume the click: when an info window is shown, for non-clickable
         * params, and after reporting. The location report comes before the journey report.
         */
        override fun onMarkerClicked(marker: GmsMarker): Boolean {
            val infoWindowShown: Boolean = try {
                marker.delegate.isInfoWindowShown()
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
            if (infoWindowShown) {
                return true
            }
            val params = findLocationParamsToMarker(marker)
            if (params != null) {
                if (!params.clickable) {
                    return true
                }
                val location = params.location
                if (callback != null && location != null) {
                    // if the clicked location is part of a route, the journey click handling takes over
                    if (isLocationInJourneyOrConnection(
                            addedMapDataLocations, location, LocationIdFunction(this@GoogleMapComponent, 0)
                        )
                    ) {
                        return false
                    }
                    callback!!.onLocationClicked(LocationGeoEvent(location, params))
                }
            }
            val journey = findJourneyToMarker(marker)
            if (callback != null && journey != null) {
                callback!!.onJourneyClicked(JourneyGeoEvent(journey))
            }
            super.onMarkerClicked(marker)
            return true
        }
    }

    /**
     * Keeps the provider together with its tile size for the overlay.
     */
    class TileProviderAdapter(
        width: Int,
        height: Int,
        @JvmField val provider: TileUrlProvider
    ) : UrlTileSource(width, height)

    class CameraMoveCallback(
        @JvmField val googleMap: GoogleMapWrapper,
        @JvmField val finishedCallback: Runnable?
    ) : CameraUpdateCallback {
        /**
         * Moves the camera without animation when an update was resolved; finishedCallback runs
         * even when the update is null.
         */
        override fun onCameraUpdate(update: CameraUpdateHolder?) {
            if (update != null) {
                try {
                    googleMap.delegate.moveCamera(update.update)
                } catch (e: RemoteException) {
                    throw RemoteCallException(e)
                }
            }
            finishedCallback?.run()
        }
    }

    /**
     * Entry points that let helper action classes reach private steps of a component; each
     * forwards one call.
     */
    companion object {
        @JvmStatic
        fun updateLayerCache(component: GoogleMapComponent, overlay: TileOverlayWrapper) {
            component.clearTileCacheWhenLoaded(overlay)
        }

        @JvmStatic
        fun onCameraMoveStarted(component: GoogleMapComponent, reason: Int) {
            component.handleCameraMoveStarted(reason)
        }

        @JvmStatic
        fun dispatchGeoFeatureClick(component: GoogleMapComponent, feature: Any) {
            component.handleGeoFeatureClick(feature)
        }

        @JvmStatic
        fun relayGeoFeatureClick(component: GoogleMapComponent, feature: Any) {
            component.handleGeoFeatureClick(feature)
        }

        @JvmStatic
        fun finishMapLoading(component: GoogleMapComponent) {
            component.flushMapLoadedRunnables()
        }

        @JvmStatic
        fun releaseMap(component: GoogleMapComponent) {
            component.releaseMapOnDestroy()
        }

        @JvmStatic
        fun runChained(first: Runnable, second: Runnable?) {
            runSequentially(first, second)
        }

        @JvmStatic
        fun addLayerNow(component: GoogleMapComponent, provider: TileUrlProvider, options: TileCallback?) {
            component.addTileOverlay(provider, options)
        }

        @JvmStatic
        fun forwardGeoFeatureClick(component: GoogleMapComponent, feature: Any) {
            component.handleGeoFeatureClick(feature)
        }

        @JvmStatic
        fun applyMinZoomLevel(component: GoogleMapComponent, level: Float) {
            component.setMinZoomLevelNow(level)
        }

        @JvmStatic
        fun adjustBoundsOf(component: GoogleMapComponent) {
            component.adjustBounds()
        }

        @JvmStatic
        fun notifyCameraChangeOf(component: GoogleMapComponent) {
            component.notifyCameraChange()
        }

        private fun runSequentially(first: Runnable, second: Runnable?) {
            first.run()
            second?.run()
        }
    }
}

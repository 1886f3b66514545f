/*
 * Supplies walk-distance circles centred on the device position as map items, filtered by zoom
 * level and by a map-settings switch. attach connects three triggers to updateCircles: zoom
 * changes through VisibleCirclesUpdater, map-setting changes, and position updates collected while
 * the lifecycle is at least STARTED. updateCircles posts the resulting WalkCircleItem list to the
 * exposed LiveData. The list is empty when circles are switched off or not configured, or when no
 * position is known. loadItem turns each item into two stacked circle outlines and a labelled
 * marker placed north of the centre.
 */
package app.talnolor

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapCircle
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.pojo.calculateRadius
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.getResourceStringByName
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class WalkCircleProvider(
    private val config: MapConfiguration,
    private val zoomLevel: MutableLiveData<Float>,
    private val mapState: MapViewModel.MobilityMapSettingsLiveData
) : BaseDataSource() {

    /**
     * Last value emitted by geoPositioningFlow. It stays null until the first emission, and while
     * it is null updateCircles posts an empty list.
     */
    private var positioning: GeoPositioning? = null

    private val items = MutableLiveData<List<WalkCircleItem>>()

    override val source: LiveData<List<WalkCircleItem>> = items

    override val isEnabled: Boolean = true

    /**
     * Registered on zoomLevel in attach and removed again in release.
     */
    private val mapZoomLevelObserver = VisibleCirclesUpdater(this)

    /**
     * Uses postValue, so it can be called from any thread, and observers see the list
     * asynchronously. The zoom bounds are inclusive: for a circle with min 12 and max 16, zoom 12
     * and 16 pass, and 16.5 is dropped.
     */
    internal fun updateCircles(zoomLevelOverride: Float?) {
        val state = mapState.value

        if (state == null || !state.walkCirclesEnabled) {
            items.postValue(emptyList())
            return
        }

        val circles = config.walkCircles
        val point = positioning?.point
        if (circles == null || point == null) {
            items.postValue(emptyList())
            return
        }

        // The override comes first, then the current zoom value, then the default of 21.
        val zoom = zoomLevelOverride ?: zoomLevel.value ?: DEFAULT_ZOOM_LEVEL
        this.items.postValue(
            circles.circles
                .filter { zoom <= it.maxZoomLevel && it.minZoomLevel <= zoom }
                .map { WalkCircleItem(it, point) }
        )
    }

    override fun release() {
        super.release()
        // Only the zoom observer is removed here. The mapState observer and the position
        // collection are tied to the lifecycle owner.
        zoomLevel.removeObserver(mapZoomLevelObserver)
    }

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (List<WalkCircleItem>) -> Unit,
        onItemsRemoved: (List<WalkCircleItem>) -> Unit
    ) {
        super.attach(context, lifecycleOwner, onItemsAdded, onItemsRemoved)

        zoomLevel.observe(lifecycleOwner, mapZoomLevelObserver)

        // Any change to map settings recomputes the list using the current zoom value.
        mapState.observe(lifecycleOwner) {
            updateCircles(null)
        }

        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
            // restarts it on the next start.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                geoPositioningFlow(context).collect { positioning ->
                    this@WalkCircleProvider.positioning = positioning

                    // Until zoomLevel holds a value, a new position is only stored and no list is
                    // posted from here.
                    zoomLevel.value?.let {
                        updateCircles(it)
                    }
                }
            }
        }
    }

    override fun loadItem(item: Any, context: Context, dataSourceContext: DataSourceContext): MapData {
        // The cast assumes the item came from this provider's source. Any other type throws
        // ClassCastException.
        val itemExt = item as WalkCircleItem
        // A missing string resource yields an empty label rather than null.
        val label = context.getResourceStringByName(itemExt.circle.textResName, "").orEmpty()

        // Two circles share the same centre and radius: a solid background stroke at zIndex 0 sits
        // under a dashed stroke at zIndex 1. The marker latitude is raised by the radius converted
        // to microdegrees, using the Earth radius in metres and 180/π, so the label sits on the
        // circle's northern edge.
        return MapData(
            listOf(
                MapCircle(
                    center = itemExt.point,
                    radius = itemExt.circle.calculateRadius(),
                    stroke = context.getColor(R.color.haf_map_circle_stroke_bg),
                    strokeWidth = context.resources.getDimensionPixelSize(R.dimen.haf_map_circle_width).toFloat(),
                    shapeStyle = ShapeStyle.SOLID_STROKED,
                    zIndex = 0
                ),
                MapCircle(
                    center = itemExt.point,
                    radius = itemExt.circle.calculateRadius(),
                    stroke = context.getColor(R.color.haf_map_circle_stroke),
                    strokeWidth = context.resources.getDimensionPixelSize(R.dimen.haf_map_circle_width).toFloat(),
                    shapeStyle = ShapeStyle.DASHED_STROKED,
                    zIndex = 1
                )
            ),
            listOf(
                LocationParams(
                    location = Location(
                        name = "$label ${itemExt.circle.calculateRadius()}",
                        // Label sits north of the center, shifted by the radius converted from meters to degrees
                        coordinates = GeoPoint(
                            itemExt.point.latitudeE6 +
                                (1000000 * itemExt.circle.calculateRadius() / 6378137 * 57.29577951308232).roundToInt(),
                            itemExt.point.longitudeE6
                        )
                    ),
                    icon = GraphicUtils.createScaledLabeledBitmap(
                        GraphicUtils.getDrawableByName(context, config.walkCircles?.iconResName),
                        label,
                        context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_walk_circle_max_width),
                        TextPaint().apply {
                            color = context.getColor(R.color.haf_text_marker_label)
                            textAlign = Paint.Align.CENTER
                            typeface = Typeface.DEFAULT_BOLD
                            // The zero offsets centre the shadow on the glyphs, so it acts as an
                            // even halo in the neutral colour that keeps the label readable over
                            // the map.
                            setShadowLayer(
                                context.resources.getDimension(R.dimen.haf_text_stroke),
                                0f,
                                0f,
                                context.getColor(R.color.haf_text_neutral)
                            )
                            textSize = context.resources.getDimension(R.dimen.haf_t6_fixed)
                        },
                        context.resources.getDimension(R.dimen.haf_map_marker_label_margin),
                        0.5f
                    ),
                    type = LocationParamsType.LABELED
                ).apply {
                    // Overwrite default title.
                    title = ""
                }
            ),
        )
    }

    companion object {
        /**
         * Applies only when there is no override and zoomLevel has no value. Then only circles
         * whose range includes 21 are shown.
         */
        private const val DEFAULT_ZOOM_LEVEL = 21f
    }
}

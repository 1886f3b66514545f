package de.talnolor.maps.data

import android.content.Context
import android.graphics.Color
import app.talnolor.Connection
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.data.StyledProductIcon
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape

/**
 * A set of things drawn on the map together: shapes (lines, circles) and location markers.
 */
class MapData @JvmOverloads constructor(
    val mapShapes: List<MapShape> = emptyList(),
    val locations: List<LocationParams> = emptyList(),
) {
    companion object MapDataCompanion {
        /**
         * A connection: one line per section from its first to its last stop, in the section's
         * product colours, a start marker at the departure and a destination marker at the
         * arrival. With [withChanges] every stop where one section meets the next gets a stopover
         * marker; with [highlighted] the lines are drawn highlighted. Stops without coordinates
         * are left out.
         */
        suspend fun from(context: Context, connection: Connection, withChanges: Boolean, highlighted: Boolean): MapData {
            val lines = ArrayList<MapShape>()
            val markers = ArrayList<LocationParams>()
            for (i in 0 until connection.sectionCount) {
                val section = connection.getSection(i) ?: continue
                val points = listOfNotNull(section.firstStop.location?.geoPoint, section.lastStop.location?.geoPoint)
                if (points.size == 2) {
                    val icon = section.icon
                    lines.add(MapLine(points, icon.backgroundColor, icon.foregroundColor).apply { highlight = highlighted })
                }
                val previous = if (withChanges && i > 0) connection.getSection(i - 1) else null
                if (previous != null) {
                    // the change is the end this section shares with the one before it
                    val previousEnds = listOf(previous.firstStop, previous.lastStop).mapNotNull { it.location?.geoPoint }
                    listOf(section.firstStop, section.lastStop).firstOrNull { it.location?.geoPoint in previousEnds }
                        ?.let { markerAt(context, it, LocationParamsType.STOPOVER) }?.let { markers.add(it) }
                }
            }
            markerAt(context, connection.departureStop, LocationParamsType.START)?.let { markers.add(0, it) }
            markerAt(context, connection.arrivalStop, LocationParamsType.DESTINATION)?.let { markers.add(it) }
            return MapData(lines, markers)
        }

        /**
         * A journey: one line through all its stops that have coordinates, in the journey's
         * product colours (highlighted if asked), with a start marker at its first and a
         * destination marker at its last stop.
         */
        @JvmStatic
        fun createForJourney(context: Context, journey: Journey, highlighted: Boolean): MapData {
            val stops = journey.allStops ?: return MapData()
            val stopList = (0 until stops.stopCount).map { stops.getStop(it) }
            val points: List<GeoPoint> = stopList.mapNotNull { it.location?.geoPoint }
            val lines = ArrayList<MapShape>()
            if (points.size > 1) {
                // a journey without a product icon is drawn dark grey on white
                val icon: StyledProductIcon? = journey.icon
                val background = icon?.backgroundColor ?: Color.DKGRAY
                val foreground = icon?.foregroundColor ?: Color.WHITE
                lines.add(MapLine(points, background, foreground).apply { highlight = highlighted })
            }
            val markers = listOfNotNull(
                stopList.firstOrNull()?.let { markerAt(context, it, LocationParamsType.START) },
                stopList.lastOrNull()?.takeIf { stopList.size > 1 }?.let { markerAt(context, it, LocationParamsType.DESTINATION) }
            )
            return MapData(lines, markers)
        }

        /** A location from the history: one marker of the given type at it, if it has coordinates. */
        @JvmStatic
        fun createForSmartLocation(context: Context, smartLocation: SmartLocation, type: LocationParamsType): MapData {
            val location = smartLocation.location
            if (location.geoPoint == null) {
                return MapData()
            }
            return MapData(locations = listOf(LocationParams(location, locationParamsType = type)))
        }

        /** The marker of a stop: start and destination with their fixed icons, others with the location's map icon. */
        private fun markerAt(context: Context, stop: Stop?, type: LocationParamsType): LocationParams? {
            val location = stop?.location ?: return null
            val icon = when (type) {
                LocationParamsType.START -> LocationResourceProvider(context, "location_start")
                LocationParamsType.DESTINATION -> LocationResourceProvider(context, "location_target")
                else -> LocationResourceProvider(context, location)
            }
            return if (location.geoPoint != null) LocationParams(location, locationParamsType = type, bitmap = icon.getMapBitmap()) else null
        }
    }
}

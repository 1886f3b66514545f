package app.talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIPolyline
import de.talnolor.hci.model.HCIPolylineGroup

/**
 * Turns the polylines of a server answer into the route a map draws: one segment per polyline of
 * the group, each decoded from the encoded polyline algorithm (GPA).
 */
object PolylineDecoder {

    /**
     * The group's polylines are indices into the common polyline list; an index outside it is
     * skipped.
     */
    @JvmStatic
    fun decode(common: HCICommon, polyG: HCIPolylineGroup): RouteSegments {
        val builder = RouteSegments.Builder()
        for (index in polyG.polyXL) {
            val polyline = common.polyL.getOrNull(index) ?: continue
            builder.segments.add(RouteSegment(decode(polyline), null))
        }
        return RouteSegments(builder).apply { valid = builder.segments.isNotEmpty() }
    }

    /** The points of one polyline; one without coordinates gives none. */
    @JvmStatic
    fun decode(polyline: HCIPolyline): List<GeoPoint> =
        polyline.crdEncYX?.let { decodeCoordinates(it, polyline.dim ?: 2) } ?: emptyList()

    /**
     * The encoded polyline algorithm: each value is the difference to the same value of the
     * previous point, in 1e-5, zig-zag signed, written as 5-bit chunks (low first) plus 63, with
     * 0x20 marking that more chunks follow. The first two values of each point are latitude and
     * longitude; further dimensions are read and dropped.
     */
    @JvmStatic
    fun decodeCoordinates(encoded: String, dimensions: Int = 2): List<GeoPoint> {
        val dims = dimensions.coerceAtLeast(2)
        val values = LongArray(dims)
        val points = ArrayList<GeoPoint>()
        var index = 0
        while (index < encoded.length) {
            for (d in 0 until dims) {
                var shift = 0
                var result = 0L
                var chunk: Int
                do {
                    if (index >= encoded.length) return points
                    chunk = encoded[index++].code - 63
                    result = result or ((chunk and 0x1f).toLong() shl shift)
                    shift += 5
                } while (chunk >= 0x20)
                values[d] += if (result and 1L != 0L) (result shr 1).inv() else result shr 1
            }
            // 1e-5 degrees to micro degrees
            points.add(GeoPoint((values[0] * 10).toInt(), (values[1] * 10).toInt()))
        }
        return points
    }
}

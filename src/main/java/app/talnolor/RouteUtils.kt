package app.talnolor

import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIGisRoute
import de.talnolor.hci.model.HCIGisRouteSegment
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIPolylineGroup
import java.util.Vector

/**
 * Builds the routes (polylines), route steps and route messages of connection sections from the
 * HCI answer.
 */
object RouteUtils {

    /** The route steps of a GIS route; null when it has none. */
    @JvmStatic
    fun getIntermediateStops(common: HCICommon, segL: List<HCIGisRouteSegment>?): Vector<RouteStep>? {
        if (segL.isNullOrEmpty()) return null
        return segL.mapTo(Vector<RouteStep>()) { RouteSegmentInfo(it, common) }
    }

    /**
     * The path of a GIS route. The GIS route of this model carries no polyline of its own (it is
     * loaded later through its context), so it gives none; callers then build it from the child
     * sections.
     */
    @JvmStatic
    fun buildPath(common: HCICommon, gis: HCIGisRoute): RouteSegments? = null

    /** The messages of the steps of a GIS route, in step order. */
    @JvmStatic
    fun getMessages(gis: HCIGisRoute): ArrayList<HCIMessage> =
        gis.segL.flatMapTo(ArrayList()) { it.msgL }

    /** The segments of a polyline group; none for no group. */
    @JvmStatic
    fun buildSegments(common: HCICommon, polyG: HCIPolylineGroup?): RouteSegments? =
        polyG?.let { PolylineDecoder.decode(common, it) }

    /** The route of a journey or message polyline group. */
    @JvmStatic
    fun createRouteSegments(common: HCICommon, polyG: HCIPolylineGroup): RouteSegments =
        PolylineDecoder.decode(common, polyG)

    /**
     * One path of the polylines of the child sections' journeys, in section order; null when none
     * of them has one.
     */
    @JvmStatic
    fun buildPathFromSections(common: HCICommon, childSecL: List<HCIConSection>): RouteSegments? {
        val builder = RouteSegments.Builder()
        for (child in childSecL) {
            val polyG = child.jny?.polyG ?: continue
            builder.segments.addAll(PolylineDecoder.decode(common, polyG).segments)
        }
        return if (builder.segments.isEmpty()) null else RouteSegments(builder).apply { valid = true }
    }
}

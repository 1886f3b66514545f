/*
 * Checks PolylineDecoder on HCI polyline data. A group of indices into the shared polyline list
 * gives one route segment for each index that resolves, in group order, and a single polyline
 * gives its list of points. The second test covers three values a point, a null encoding, and an
 * empty group, whose route is not valid.
 */
package app.talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIPolyline
import de.talnolor.hci.model.HCIPolylineGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The route a map draws for a journey: the server's encoded polylines decoded into points. */
class PolylineDecoderTest {

    /**
     * Builds an HCIPolyline from its encoded coordinates and its count of values a point; dim
     * defaults to two, latitude and longitude.
     */
    private fun polyline(encoded: String?, dim: Int = 2) = HCIPolyline().apply { crdEncYX = encoded; this.dim = dim }

    @Test
    fun groupOfPolylinesGivesOneSegmentEachInGroupOrder() {
        val common = HCICommon().apply {
            polyL = listOf(
                polyline("_t`B_seK_seK_seK"),              // (0.5, 2.0) -> (2.5, 4.0)
                polyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@"),   // the algorithm's published example
            )
        }
        // Index list 1, 0, 7: polyline 1 comes first, then polyline 0. With only two polylines in
        // polyL, index 7 adds no segment, so the route has 2 segments and 3 + 2 = 5 points.
        val route = PolylineDecoder.decode(common, HCIPolylineGroup().apply { polyXL = listOf(1, 0, 7) })

        assertEquals(2, route.segments.size)
        assertEquals(
            listOf(GeoPoint(38.5, -120.2), GeoPoint(40.7, -120.95), GeoPoint(43.252, -126.453)),
            route.segments[0].points
        )
        assertEquals(listOf(GeoPoint(0.5, 2.0), GeoPoint(2.5, 4.0)), route.segments[1].points)
        assertEquals(5, route.points.size)
    }

    @Test
    fun extraDimensionsAreSkippedAndMissingCoordinatesGiveNoPoints() {
        // Three values a point (latitude, longitude, height): the height is read and dropped.
        assertEquals(listOf(GeoPoint(38.5, -120.2), GeoPoint(40.7, -120.95)),
            PolylineDecoder.decode(polyline("_p~iF~ps|U_qo]_ulLnnqC?", dim = 3)))
        assertEquals(emptyList<GeoPoint>(), PolylineDecoder.decode(polyline(null)))
        assertFalse(PolylineDecoder.decode(HCICommon(), HCIPolylineGroup()).valid)
    }
}

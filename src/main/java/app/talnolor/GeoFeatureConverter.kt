/*
 * Turns an HCIResult's service results into map data: geo-position results become one Location per
 * feature point, or MapGeometry objects decoded from shared geo data, and feature-details results
 * yield a single geometry. Features point into the result's common tables (icons, remarks, geo
 * data) by index through getOrNullAt, and a null from that lookup drops the icon, remark or
 * geometry. A null result gives an empty list or null.
 */
package app.talnolor

import android.util.Base64
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIGeoFeature
import de.talnolor.hci.model.HCIMessageTagType
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureDetails
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos
import org.json.JSONObject

class GeoFeatureConverter {

    companion object {

        @JvmStatic
        fun toLocations(hciResult: HCIResult?): ArrayList<Location> {
            val locations = ArrayList<Location>()

            hciResult ?: return locations

            for (svcRes in hciResult.svcResL) {
                // Results of other types are skipped; a feature with two points gives two
                // Locations sharing its title, icon and web view URL.
                val res = svcRes.res as? HCIServiceResult_GeoFeatureGeoPos ?: continue
                locations.addAll(res.geoFeatures.flatMap { feature ->
                    val iconHandle = res.common?.icoL?.getOrNullAt(feature.icoX)?.res
                    val webViewUrl = findWebViewUrl(feature, res.common)
                    feature.points.map { point ->
                        Location(
                            title = feature.title.orEmpty(),
                            coord = point.toGeoPoint(),
                            z = point.z,
                            iconHandle = iconHandle,
                            webViewUrl = webViewUrl
                        )
                    }
                })
            }
            return locations
        }

        @JvmStatic
        fun getGeoFeatureGroups(hciResult: HCIResult?): List<MapGeometry> {
            hciResult ?: return emptyList()

            return hciResult.svcResL
                .map { it.res }
                .filterIsInstance<HCIServiceResult_GeoFeatureGeoPos>()
                .mapNotNull { geoPos ->
                    geoPos.geoFeatures
                        .flatMap { feature -> toMapGeometries(feature, geoPos.common) }
                        .takeIf { list -> list.isNotEmpty() }
                }
                .flatten()
        }

        @JvmStatic
        fun findWebViewUrl(feature: HCIGeoFeature, common: HCICommon?): String? {
            // Only messages tagged RES_GEO_FLY_WEB count; the first whose remark has code WV_URL,
            // text WEBVIEW and a non-empty url supplies it, otherwise null.
            return feature.msgL
                .filter { it.tagL.contains(HCIMessageTagType.RES_GEO_FLY_WEB) }
                .firstNotNullOfOrNull { message ->
                    common?.remL?.getOrNullAt(message.remX)
                        ?.takeIf { remark -> remark.code == "WV_URL" && remark.txtN == "WEBVIEW" }
                        ?.takeUnless { it.url.isNullOrEmpty() }
                        ?.let { remark -> remark.url }
                }
        }

        @JvmStatic
        fun toMapGeometries(feature: HCIGeoFeature, common: HCICommon?): ArrayList<MapGeometry> {
            return feature.geoDataXL
                .mapNotNullTo(ArrayList()) { index ->
                    val geoData = common?.geoDataL?.getOrNullAt(index)
                    if (common != null && geoData != null) {
                        MapGeometry(
                            id = feature.id,
                            geometry = JSONObject(Base64.decode(geoData.data, Base64.DEFAULT)
                                .toString(Charsets.UTF_8)),
                            title = feature.title,
                            webViewUrl = findWebViewUrl(feature, common),
                            icon = common.icoL.getOrNullAt(feature.icoX)?.res
                        )
                    } else {
                        null
                    }
                }
        }
    }


    /**
     * Scans feature-details results lazily and returns the first geometry of the first feature
     * yielding any, or null.
     */
    fun getMapGeometry(hciResult: HCIResult?): MapGeometry? {
        hciResult ?: return null

        return hciResult.svcResL.asSequence()
            .map { it.res }
            .filterIsInstance<HCIServiceResult_GeoFeatureDetails>()
            .mapNotNull { res ->
                res.geoFeature?.let { toMapGeometries(it, res.common) }
            }
            .flatten()
            .firstOrNull()
    }
}

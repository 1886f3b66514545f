/*
 * Builds a one-field search request on top of the shared request builder. The input text is
 * required. An optional centre position with its accuracy is attached when given, and the service
 * request is then wrapped for the ONE_FIELD_SEARCH method.
 */
package app.talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_OneFieldSearch
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

open class HciRequestBuilder(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : TalnolorRequestBuilder(version, language, authentication, configuration, client) {

    fun buildOneFieldSearch(input: String?, center: GeoPoint?, accuracyInMeter: Int?): HCIRequest {
        // A null input throws IllegalArgumentException before any request object is built.
        require(input != null) { "parameter may not be null" }

        val request = HCIServiceRequest_OneFieldSearch()
        request.input = input
        request.maxLoc = 2

        // The position is set only when a centre is given, and accuracyInMeter is copied as is, so
        // it may stay null. The x coordinate takes the longitude and y the latitude, both in the
        // E6 form that GeoPoint stores.
        center?.let {
            val coord = HCICoord()
            coord.x = it.longitudeE6
            coord.y = it.latitudeE6
            coord.acc = accuracyInMeter
            request.pos = coord
        }

        // The inherited createServiceRequest wraps the search into the final HCIRequest.
        return createServiceRequest(request, HCIServiceMethod.ONE_FIELD_SEARCH)
    }
}

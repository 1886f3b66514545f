/*
 * Builds the share-trip request. createShareTripRequest fills a ShareTrip service request with the
 * connection's reconstruction key and a mode converted from the given TripMode. It then hands the
 * request to the inherited createRequest together with the SHARE_TRIP method.
 */
package app.talnolor

import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_ShareTrip
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

class ShareTripRequestBuilder(version: String, language: String, authentication: HciInterfaceAuthentication, configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciRequestBuilder(version, language, authentication, configuration, client){

    val sessionState = ShareTripResultMapper()

    public final fun createShareTripRequest(connection: Connection, mode: TripMode): HCIRequest {
        return createRequest(HCIServiceRequest_ShareTrip().apply{
            ctxRecon = connection.reconstructionKey
            // modes always holds exactly one entry.
            this.modes = listOf(toModes(mode))
        }, HCIServiceMethod.SHARE_TRIP)
    }
}

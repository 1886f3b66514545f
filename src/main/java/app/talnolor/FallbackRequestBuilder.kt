package app.talnolor

import de.talnolor.data.Location
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_ShareLocation
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * The ShareLocation request of a location at a time: ConnectionExportTask's request when there is no connection
 * to ask ShareTrip for. Its [sessionState] reads the answer.
 */
class FallbackRequestBuilder(version: String, language: String, authentication: HciInterfaceAuthentication, configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciRequestBuilder(version, language, authentication, configuration, client) {

    val sessionState = ShareLocationResultParser()

    fun createFallbackRequest(location: Location?, time: CalendarDate?, mode: TripMode): HCIRequest {
        return createRequest(HCIServiceRequest_ShareLocation().apply {
            loc = TariffFactory.toHciLocation(location)
            if (time != null) {
                date = HciUtils.toHciDate(time)
                this.time = HciUtils.toHciTime(time)
            }
            modes = listOf(toModes(mode))
        }, HCIServiceMethod.SHARE_LOCATION)
    }
}

package app.talnolor

import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * A session with the journey-planning server: the HCI version, language, authentication, server
 * configuration and client that every request of the session carries.
 */
open class BaseHciSession(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : TalnolorRequestBuilder(version, language, authentication, configuration, client) {

    /**
     * A request of this session holding the one service request for the given method.
     */
    fun createRequest(request: HCIServiceRequest, method: HCIServiceMethod): HCIRequest =
        createServiceRequest(request, method)
}

package app.talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * A session with the journey-planning server: the HCI version, language, authentication, server
 * configuration and client that every request of the session carries; its requests are made
 * with createRequest(serviceRequest, method).
 */
open class BaseHciSession(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : TalnolorRequestBuilder(version, language, authentication, configuration, client)

package app.talnolor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.observer.ResponseObserver

/**
 * Makes the app's Ktor HTTP clients (on the engine found on the class path, e.g.
 * ktor-client-android): each sends the configured basic auth
 * (authConfigPlugin), passes its exchanges to the request log (ObserverInstallBlock) and, when its [Config] asks for it, forces cached answers to be revalidated.
 * One client is kept per configuration, since a client holds its own connection pool.
 */
object HttpClientFactory {

    /**
     * What a client does besides plain HTTP.
     */
    data class Config(val forceRevalidate: Boolean = false)

    private val clients = HashMap<Config, HttpClient>()

    @JvmStatic
    @JvmOverloads
    fun createClient(config: Config = Config()): HttpClient = synchronized(clients) {
        clients.getOrPut(config) {
            HttpClient {
                install(HttpTimeout) {
                    connectTimeoutMillis = 30_000
                    socketTimeoutMillis = 60_000
                }
                install(authConfigPlugin)
                // hands each answer to the request log (logResponse), which records while it is enabled
                install(ResponseObserver, ObserverInstallBlock)
                if (config.forceRevalidate) {
                    install(forceRevalidatePlugin)
                }
            }
        }
    }
}

package app.talnolor

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

/**
 * Makes the app's Ktor HTTP clients (Android engine): each sends the configured basic auth
 * (authConfigPlugin) and, when its [Config] asks for it, forces cached answers to be revalidated.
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
            HttpClient(Android) {
                engine {
                    connectTimeout = 30_000
                    socketTimeout = 60_000
                }
                install(authConfigPlugin)
                if (config.forceRevalidate) {
                    install(forceRevalidatePlugin)
                }
            }
        }
    }
}

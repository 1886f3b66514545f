/*
 * Ktor ResponseObserver configuration block that hands every received response to logResponse.
 */
package app.talnolor

import io.ktor.client.plugins.observer.ResponseObserver

object ObserverInstallBlock : (ResponseObserver.Config) -> Unit {
    override fun invoke(config: ResponseObserver.Config) {
        config.onResponse { logResponse(it) }
    }
}

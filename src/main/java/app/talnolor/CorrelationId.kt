/*
 * Ktor client plugin carrying an optional fixed correlation id. prepare applies the caller's
 * configuration block to a fresh Config and wraps its fixedCorrelationId in a CorrelationId.
 * install then calls scope.e.g with HttpRequestPipeline.h and a CorrelationIdInterceptor built
 * from that instance.
 */
package app.talnolor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import app.talnolor.AttributeKey

/**
 * Ktor client plugin providing a correlation id.
 */
class CorrelationId(val correlationId: String?) {
    companion object {
        /**
         * One shared plugin object; KEY is the attribute key under which the installed
         * CorrelationId is identified.
         */
        val PLUGIN: CorrelationIdPlugin = CorrelationIdPlugin()
        val KEY: AttributeKey<CorrelationId> = AttributeKey("CorrelationId")
    }

    data class Config(var fixedCorrelationId: String? = null)

    class CorrelationIdPlugin : HttpClientPlugin<CorrelationId.Config, CorrelationId> {
        override val key: AttributeKey<CorrelationId>
            get() = CorrelationId.KEY

        override fun prepare(block: CorrelationId.Config.() -> Unit): CorrelationId {
            val config = CorrelationId.Config()
            config.block()

            // If the block never sets fixedCorrelationId, the plugin is created with null.
            return CorrelationId(config.fixedCorrelationId)
        }

        override fun install(plugin: CorrelationId, scope: HttpClient) {
            scope.e.g(
                HttpRequestPipeline.h,
                CorrelationIdInterceptor(plugin, null)
            )
        }
    }
}

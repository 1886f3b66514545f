package app.talnolor

import io.ktor.client.plugins.api.OnRequestContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders

/**
 * Request hook of the auth plugin: a request whose URL starts with [baseUrl] gets the basic
 * authorization header made of [authValue] (Base64 of user:password).
 */
class BasicAuthConfig(
    val baseUrl: String,
    val authValue: String,
) : suspend (OnRequestContext, HttpRequestBuilder, Any) -> Unit {

    override suspend fun invoke(context: OnRequestContext, request: HttpRequestBuilder, content: Any) {
        if (request.url.buildString().startsWith(baseUrl)) {
            request.headers[HttpHeaders.Authorization] = "Basic $authValue"
        }
    }
}

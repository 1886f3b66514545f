/*
 * Two Ktor client plugins. The first runs only when a non-empty BASE_AUTH_URL is configured and
 * hands BasicAuthConfig, built from that URL and a Base64 user:password value, to onRequest. The
 * second asks for revalidation on every request.
 */
package app.talnolor

import android.util.Base64
import de.talnolor.app.MainConfig
import de.talnolor.utils.ConfigVariation
import io.ktor.client.plugins.api.createClientPlugin

val authConfigPlugin = createClientPlugin("AuthConfigPlugin") {
    // Missing and empty values both count as unset, and then no request hook is installed at all.
    val authUrl = MainConfig.instance.getString("BASE_AUTH_URL", null).takeIf { !it.isNullOrEmpty() }
    if (authUrl != null) {
        val username = ConfigVariation.output(MainConfig.instance.getString("BASE_AUTH_USER", null))
        val password = ConfigVariation.output(MainConfig.instance.getString("BASE_AUTH_PW", null))

        val data = "$username:$password"
        // NO_WRAP keeps the encoded credential on one line with no trailing newline.
        val base64 = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)

        onRequest(
            BasicAuthConfig(
                baseUrl = authUrl,
                authValue = base64
            )
        )
    }
}

val forceRevalidatePlugin = createClientPlugin("ForceRevalidateCachePlugin") {
    // Setting the header this way replaces any Cache-Control value the request already had.
    onRequest { request, _ -> request.headers["Cache-Control"] = "max-age=0" }
}

package app.talnolor

import android.content.Context
import android.os.Bundle
import de.talnolor.app.MainConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app's token provider "de.talnolor.auth.TOKEN" (registered at start, string
 * haf_class_name_runtime_config_provider_auth_token): the token of the customer signed in through an
 * [AuthenticationScreen], or null while nobody is signed in.
 */
class OpenIdTokenProvider : ValueProvider<String?> {

    override val key: String
        get() = "de.talnolor.auth.TOKEN"

    override suspend fun getValue(context: Context, config: Bundle): String? =
        AppConstants.getStore(STORE).get("access_token")

    companion object {
        private const val STORE = "openid"

        fun store(context: Context, token: String) {
            AppConstants.getStore(STORE).put("access_token", token)
        }

        /**
         * Asks the sign-in service's token address (config OPENID_TOKEN_URL) for a token on the grant
         * [form] (the app's client OPENID_CLIENT_ID added): the answer's HTTP status and the token that
         * it issues (null where it issues none).
         */
        @Throws(IOException::class, JSONException::class)
        fun requestToken(form: Map<String, String>): Pair<Int, String?> {
            val body = (form + ("client_id" to MainConfig.instance.getString("OPENID_CLIENT_ID", "")))
                .entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
            val connection = URL(MainConfig.instance.getString("OPENID_TOKEN_URL", "")).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(body.toByteArray()) }
                val status = connection.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    return Pair(status, null)
                }
                val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                return Pair(status, answer.optString("access_token").takeIf { it.isNotEmpty() })
            } finally {
                connection.disconnect()
            }
        }
    }
}

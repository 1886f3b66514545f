package app.talnolor

import android.content.Context
import android.os.Bundle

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
    }
}

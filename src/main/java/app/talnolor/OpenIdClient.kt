package app.talnolor

import android.content.Context

/**
 * The booking screens' view of the customer's sign-in: [accessToken] answers the token of the signed
 * in customer (the app's token provider "de.talnolor.auth.TOKEN"), or null while signed out.
 */
class OpenIdClient(private val context: Context) {

    val accessToken: suspend () -> String? = {
        ProviderStore.getValue<String>(context.applicationContext, "de.talnolor.auth.TOKEN", null)
    }
}

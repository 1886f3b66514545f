package app.talnolor

import android.content.Context

/**
 * The user's agreement to push messages, stored as "user_agreement" beside the push registration
 * ([PushPreferences]).
 */
object PushPermissionHelper {

    private const val FILE = "com.google.android.c2dm"

    @JvmStatic
    fun isAgreementAccepted(context: Context?): Boolean =
        context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("user_agreement", false)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = PushPreferences.putBoolean(context, key, value)
}

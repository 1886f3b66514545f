package app.talnolor

import android.content.Context

/**
 * The stored push registration: registration id, user id and the registered-on-server flag, in
 * the preferences file "com.google.android.c2dm" (where [de.talnolor.notification.registration.PushRegistrationHandler]
 * reads the flag).
 */
object PushPreferences {

    private const val FILE = "com.google.android.c2dm"

    /** The value stored under [key], or "" when there is none. */
    @JvmStatic
    fun getString(context: Context, key: String): String =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null) ?: ""

    /** Stores [value] under [key]; null removes it. */
    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        val editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }

    /** Whether the user agreed to push messages (stored as "user_agreement"). */
    @JvmStatic
    fun hasUserAgreement(context: Context?): Boolean = PushPermissionHelper.isAgreementAccepted(context)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}

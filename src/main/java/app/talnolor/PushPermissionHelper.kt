package app.talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 * The user's agreement to push messages, stored as "user_agreement" beside the push registration
 * ([PushPreferences]).
 */
object PushPermissionHelper {

    private const val FILE = "com.google.android.c2dm"

    @JvmStatic
    fun isAgreementAccepted(context: Context?): Boolean =
        context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("user_agreement", false)

    /** Whether no agreement is asked for: this installation was registered for push at the server before (its registration stands). */
    @JvmStatic
    fun isAgreementNotRequired(context: Context): Boolean = PushRegistrationHandler.getInstance().isRegisteredOnServer(context)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = PushPreferences.putBoolean(context, key, value)
}

/*
 * Keeps the device's push registration state in preferences and syncs it with the server. A single
 * handler, chosen from a config flag, serves all callers, and subclasses supply the push token and
 * the server call. A new registration id is saved with the registered flag cleared. Then, if push
 * is enabled, updateServerRegistration reads the messaging token from ProviderStore, registers,
 * and records the result. Those steps run through the shared runner's cancelPreviousThenRun.
 */
package de.talnolor.notification.registration

import android.content.Context
import androidx.annotation.WorkerThread
import app.talnolor.AppLifecycle
import app.talnolor.ChannelPushRegistrationHandler
import app.talnolor.DefaultPushRegistrationHandler
import app.talnolor.ProviderStore
import app.talnolor.PushPreferences.getString
import app.talnolor.PushPreferences.putBoolean
import app.talnolor.PushPreferences.putString
import de.talnolor.app.MainConfig
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.runBlocking

abstract class PushRegistrationHandler {

    companion object {
        private const val KEY_REGISTRATION_ID = "dm_registration"
        private const val KEY_USER_ID = "dm_user_id"
        private const val KEY_MESSAGING_TOKEN_PROVIDER = "HAF.KEY_MESSAGING_TOKEN_PROVIDER"

        /**
         * Kotlin's default lazy is synchronized, so the handler is built once, on the first
         * getInstance, and the config flag read then fixes its type for the process.
         */
        private val instanceDelegate = lazy { createInstance() }

        @JvmStatic
        fun getInstance(): PushRegistrationHandler {
            return instanceDelegate.value
        }

        private fun createInstance(): PushRegistrationHandler {
            return if (MainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)) {
                ChannelPushRegistrationHandler()
            } else {
                DefaultPushRegistrationHandler()
            }
        }
    }

    val runner = ControlledRunner<Unit>()

    abstract fun getPushToken(context: Context): String
    abstract suspend fun registerOnServer(context: Context, pushToken: String, messagingToken: String, forceRegistration: Boolean): Boolean

    fun clearUserId(context: Context) {
        putString(context, KEY_USER_ID, null)
    }

    fun getRegistrationId(context: Context): String {
        return getString(context, KEY_REGISTRATION_ID)
    }

    fun getUserId(context: Context): String {
        return getString(context, KEY_USER_ID)
    }

    /**
     * Returns false when the flag was never written.
     */
    fun isRegisteredOnServer(context: Context): Boolean {
        return context.getSharedPreferences(
            "com.google.android.c2dm",
            Context.MODE_PRIVATE
        )
            .getBoolean("registered_on_server", false)
    }

    fun saveRegistrationId(context: Context, registrationId: String) {
        // reset registered_on_server flag
        putBoolean(
            context,
            "registered_on_server",
            false
        )
        putString(context, KEY_REGISTRATION_ID, registrationId)
    }

    @WorkerThread
    fun setRegistrationId(context: Context, registrationId: String) {
        // runBlocking holds the calling thread until the server update and the lifecycle callback
        // finish, so this must not run on the main thread.
        runBlocking {
            saveRegistrationId(context, registrationId)

            if (MainConfig.instance.isPushEnabled) {
                updateServerRegistration(context, false)
            }

            AppLifecycle.onNewFirebaseToken(context, registrationId)
        }
    }

    suspend fun updateServerRegistration(context: Context, forceRegistration: Boolean) {
        // Any exception thrown by this work ends the update quietly, including the one thrown when
        // no messaging token is stored. In that case the flag keeps the false set by
        // saveRegistrationId.
        try {
            runner.cancelPreviousThenRun {
                val messagingToken = getCurrentRegistrationId(context)
                val registrationId = getPushToken(context)
                val result = registerOnServer(context, registrationId, messagingToken, forceRegistration)

                putBoolean(
                    context,
                    "registered_on_server",
                    result
                )

                // Replaces the stored registration id with the provider's token, even when
                // registration returned false.
                putString(context, KEY_REGISTRATION_ID, messagingToken)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private suspend fun getCurrentRegistrationId(context: Context): String {
        // Null and empty values both count as missing and raise the exception.
        val token: String = ProviderStore.getValue<String?>(context, KEY_MESSAGING_TOKEN_PROVIDER, null)
            .takeUnless { it.isNullOrEmpty() }
            ?: throw Exception("No Registration ID set")

        return token
    }
}

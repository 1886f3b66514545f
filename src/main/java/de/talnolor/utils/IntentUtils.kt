package de.talnolor.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starting activities of other apps or of the system only when the device has one to handle the intent.
 */
object IntentUtils {

    /**
     * Starts the activity of [intent] if one is there to take it; returns whether it was started.
     */
    @JvmStatic
    fun startActivityIfAvailable(context: Context, intent: Intent): Boolean {
        if (intent.resolveActivity(context.packageManager) == null) {
            return false
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Opens the installed app with the package name [appId]. When it is not installed and [openStore] is set,
     * its page in the app store is opened instead. Returns whether an activity was started.
     */
    @JvmStatic
    fun openAppById(context: Context, appId: String, openStore: Boolean): Boolean {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(appId)
        if (launchIntent != null) {
            return startActivityIfAvailable(context, launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        if (!openStore) {
            return false
        }
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return startActivityIfAvailable(context, storeIntent) ||
                startActivityIfAvailable(context, Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/*
 * Runs as a what's-new activity task: it decides from configuration and the stored "firststart"
 * map whether to show the dialog. Then it suspends finish until the dialog is dismissed.
 */
package app.talnolor

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Displays the whatsnew dialog once per configured whats-new id
 */
class WhatsNewTask(private val forceShow: Boolean) : ActivityTask(ServiceTaskType.WHATS_NEW) {
    override suspend fun finish(activity: AppCompatActivity) {
        var showWhatsNew = false

        val config = AppMainConfig.instance
        // Both the flag and a non-empty URL are required; otherwise nothing is stored and finish
        // returns at once.
        if (config.getBoolValue("WHATS_NEW_ENABLED", false) && !TextUtils.isEmpty(config.getWhatsNewUrl())) {

            val appLocal = AppConstants.getMap("firststart")

            // Show once per configured WHATS_NEW_ID
            if (forceShow) {
                // A forced show records the current id and always shows the dialog.
                appLocal["whatsNewShown"] = config.getValue("WHATS_NEW_ID")
                showWhatsNew = true
            } else if (!appLocal.containsKey("whatsNewShown")
                        || appLocal["whatsNewShown"] != config.getValue("WHATS_NEW_ID")) {
                // The id is stored before the dialog appears, so a display that is cancelled still
                // counts as shown.
                appLocal["whatsNewShown"] = config.getValue("WHATS_NEW_ID")
                showWhatsNew = true
            }
        }

        if (showWhatsNew) {
            // The coroutine resumes only from the dismiss listener; if it is cancelled first, the
            // dialog is dismissed.
            suspendCancellableCoroutine { cont ->
                AppUtils.runOnUiThread {
                    val dialog = WhatsNewDialog(activity)
                    Webbug.trackScreen(activity, "whatsnew")
                    dialog.dialog.setOnDismissListener {
                        dialog.dialog.dismiss()
                        cont.resume(Unit)
                    }
                    dialog.dialog.show()
                    cont.invokeOnCancellation {
                        dialog.dialog.dismiss()
                    }
                }
            }
        }
    }
}

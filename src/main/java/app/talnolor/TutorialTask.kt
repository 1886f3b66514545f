/*
 * Shows the tutorial dialog once per configured tutorial id when this activity task finishes, and
 * suspends until the dialog is dismissed.
 */
package app.talnolor

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

//Zeigt das Tutorial als Task
class TutorialTask(private val forced: Boolean) : ActivityTask(ServiceTaskType.TUTORIAL) {

    override suspend fun finish(activity: AppCompatActivity) {
        val prefs = AppConstants.getStore("firststart")
        var display = AppMainConfig.getInstance().getBoolean("TUTORIAL_ENABLED", false)
        // forced bypasses only the ignore-on-update setting; TUTORIAL_ENABLED and the
        // already-shown check still apply.
        if (!forced && AppMainConfig.getInstance().getBoolean("TUTORIAL_IGNORE_APP_UPDATE", false)) {
            display = false
        }
        // Configuring a new TUTORIAL_ID makes the tutorial show again.
        if (prefs.contains("tutorialShown")
                && prefs.get("tutorialShown") == AppMainConfig.getInstance().getString("TUTORIAL_ID", "1")) {
            display = false
        }
        if (display) {
            //Tutorial einmalig anzeigen
            prefs.put("tutorialShown", AppMainConfig.getInstance().getString("TUTORIAL_ID", "1"))
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<DialogInterface> { continuation ->
                    val dialog = TutorialDialog(activity)
                    dialog.setOnDismissListener { continuation.resume(it) }
                    dialog.show()
                    // Cancelling the coroutine dismisses the dialog; the id was stored before
                    // showing, so it is not shown again.
                    continuation.invokeOnCancellation { dialog.dismiss() }
                }
            }
        }
    }
}

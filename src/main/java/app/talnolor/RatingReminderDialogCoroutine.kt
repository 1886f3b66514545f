/*
 * Shows a rate-this-app dialog and suspends the calling coroutine until that dialog is dismissed.
 * Each button reports the choice through SmartReviewPrompt.updateRatingMap: "no" and "yes" clear
 * the reminder, while "remind" passes a date some configured days ahead. "Yes" first opens the
 * store page for this package. If the coroutine is cancelled while waiting, the dialog is
 * dismissed.
 */
package app.talnolor

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.talnolor.spf.R
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun AppCompatActivity.showRatingDialog(reminderTask: SmartReviewPrompt) {
    suspendCancellableCoroutine { cont ->
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setTitle(this@showRatingDialog.getString(R.string.haf_rate_app_title, getString(R.string.haf_app_name)))
            setMessage(this@showRatingDialog.getString(R.string.haf_rate_app_message, getString(R.string.haf_app_name)))

            // Declining passes false and no date, the same record as after rating.
            setNegativeButton(R.string.haf_rate_app_no) { _, _ ->
                SmartReviewPrompt.updateRatingMap(reminderTask, false, null)
            }

            setNeutralButton(R.string.haf_rate_app_remind) { _, _ ->
                val daysLater = if (AppConfig.instance.contains("SHOW_RATING_REMINDER_DAYS_LATER")) {
                    AppConfig.instance
                        .getString("SHOW_RATING_REMINDER_DAYS_LATER")?.toIntOrNull() ?: 0
                } else {
                    0
                }
                // CalendarDate(0) is the starting point; a config value of 7 moves the reminder date
                // seven days on.
                val date = CalendarDate(0).apply {
                    addDays(daysLater)
                }
                SmartReviewPrompt.updateRatingMap(reminderTask, true, date)
            }

            // The store is opened before the choice is recorded.
            setPositiveButton(R.string.haf_rate_app_yes) { _, _ ->
                PlatformProvider.platformKit.openStoreForApp(this@showRatingDialog, this@showRatingDialog.packageName, true, 0)
                SmartReviewPrompt.updateRatingMap(reminderTask, false, null)
            }

            setOnDismissListener {
                // AlertDialog buttons dismiss the dialog, so every button as well as a back press
                // or outside tap ends up resuming here.
                cont.resume(Unit)
            }
            val dialog = show()
            // Registered after show() so a cancelled wait also closes the visible dialog.
            cont.invokeOnCancellation {
                dialog.dismiss()
            }
        }
    }
}

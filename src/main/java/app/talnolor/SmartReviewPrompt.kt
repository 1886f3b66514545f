/*
 * Decides once per process whether to show the rating dialog, keeping its state in the "rating"
 * map from AppConstants. finish counts starts in that map and shows the dialog on the main
 * dispatcher when the count equals SHOW_RATING_REMINDER_STARTS, or when a stored showNext date is
 * earlier than CalendarDate(0). updateRatingMap writes the enabled flag and the next date back
 * into the same map.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmartReviewPrompt : ActivityTask(ServiceTaskType.SMART_REVIEW) {

    override suspend fun finish(activity: AppCompatActivity) {
        // shouldCheck lives in the companion, so every later call returns at once until something
        // sets it to true again.
        if (!shouldCheck) return

        // Prevent this code from appearing again after finish.
        shouldCheck = false

        val map = AppConstants.getMap("rating")

        val timesToShowReminder = AppConfig.AppSettings.getInteger("SHOW_RATING_REMINDER_STARTS", 0)

        val ratingEnabledByDefault = timesToShowReminder > 0

        // An explicit "enabled" entry overrides the default, which is on only when
        // SHOW_RATING_REMINDER_STARTS is positive.
        val isRatingEnabled = if (map.containsKey("enabled")) java.lang.Boolean.parseBoolean(map["enabled"]) else ratingEnabledByDefault
        if (isRatingEnabled) {
            var showMessage = false
            val counter = (map["numberofstarts"]?.toInt() ?: 0) + 1
            map.put("numberofstarts", counter.toString())

            val nextDateParse = map["showNext"]
            val nextDate = if (nextDateParse != null) CalendarDate.Parser.parse(nextDateParse) else null

            // This uses equality, so with a setting of 3 only the third start triggers the dialog;
            // later starts rely on showNext.
            if (counter == AppConfig.AppSettings.getInteger("SHOW_RATING_REMINDER_STARTS", 0) ||
                nextDate != null && nextDate.getTimeInMillis() < CalendarDate(0).getTimeInMillis()) showMessage = true

            if (showMessage) {
                withContext(Dispatchers.Main) { activity.showRatingDialog(this@SmartReviewPrompt) }
            }
        }
    }

    companion object {
        @JvmField
        var shouldCheck = true

        @JvmStatic
        fun updateRatingMap(task: SmartReviewPrompt, newState: Boolean, nextDate: CalendarDate?) {
            val map = AppConstants.getMap("rating")
            map.put("enabled", newState.toString())

            if (nextDate == null) {
                map.remove("showNext")
            } else {
                map.put("showNext", nextDate.format(false))
            }
        }
    }
}

/*
 * Shows a confirmation dialog with a hint title and a deprecation message about the updater. If
 * the user confirms, it starts the updater activity in this app's package as a new task. If the
 * user declines and the configured search method is offline, it adds the map update task as a
 * subtask.
 */
package app.talnolor

import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import de.talnolor.app.MainConfig
import de.talnolor.spf.R

class UpdateManagerTask : ActivityTask(ServiceTaskType.NORMAL) {
    @StringRes
    val titleRes: Int = R.string.haf_hint
    @StringRes
    val messageRes: Int = R.string.haf_deprecated_update_askmanager


    override suspend fun run(activity: AppCompatActivity) {
        val openUpdaterConfirmed = ConfirmationDialog(
            activity,
            titleRes,
            messageRes
        ).awaitResult()
        if (openUpdaterConfirmed) {
            val intent = Intent()
            intent.setClassName(activity.packageName, "de.talnolor.updater.MainActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
        else if (AppMainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            addSubTask(UpdateMapsTask)
        }
    }
}

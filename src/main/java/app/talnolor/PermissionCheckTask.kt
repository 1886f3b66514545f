/*
 * Runs a permission check as a startup task whose run returns only once the check ends. preRun
 * must come first, since it registers the launcher that run hands to the permission flow. run
 * starts that flow on the main thread and then suspends on the gate.
 */
package app.talnolor

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Startup task that triggers a permission check.
 */
class PermissionCheckTask : ActivityTask(ServiceTaskType.PERMISSION_CHECK) {

    private val semaphore = TaskGate()

    lateinit var activityResultLauncher: ActivityResultLauncher<Array<String>>

    override suspend fun preRun(activity: AppCompatActivity) {
        super.preRun(activity)

        // The permission result, whatever was granted, opens the gate.
        activityResultLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            semaphore.release()
        }
    }

    override suspend fun run(activity: AppCompatActivity) {
        super.run(activity)

        withContext(Dispatchers.Main.immediate) {
            val noPermissionDialog = PermissionRequestFlow(
                activityResultLauncher,
                ActivityPermissionChecker(activity),
                ActivityPermissionDialogs(activity)
            ) {
                semaphore.release()
            }.launch()

            // A false result from launch opens the gate at once, so run does not wait for a
            // callback.
            if (!noPermissionDialog) {
                semaphore.release()
            }
        }

        // Suspends until one of the callbacks above releases the semaphore.
        semaphore.acquire()
    }
}

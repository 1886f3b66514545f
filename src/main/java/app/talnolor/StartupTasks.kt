@file:JvmName("StartupTasks")

package app.talnolor

import android.util.Log
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the startup tasks of the activity in the order of their type: every preRun at once (while
 * the activity is created), then each run after the other; then startup is done and each task's
 * finish follows. A task that fails is logged and does not stop the start.
 */
fun launchStartupTasks(activity: MainActivity) {
    val tasks = activity.startupTasks.sortedBy { it.type }
    activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
        for (task in tasks) {
            runTaskStep(task, "preRun") { task.preRun(activity) }
        }
        for (task in tasks) {
            runTaskStep(task, "run") { task.run(activity) }
        }
        activity.onStartupDone()
        for (task in tasks) {
            runTaskStep(task, "finish") { task.finish(activity) }
        }
    }
}

private suspend fun runTaskStep(task: ActivityTask, step: String, block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("StartupTasks", "startup task ${task.javaClass.simpleName} failed in $step", e)
    }
}

package app.talnolor

import androidx.appcompat.app.AppCompatActivity

/**
 * The tasks of an activity's start: the regular [tasks] and the [extraTasks] that run after them.
 */
class StartupCoordinator(
    val activity: AppCompatActivity,
    val tasks: List<ActivityTask>,
    val extraTasks: List<ActivityTask>
)

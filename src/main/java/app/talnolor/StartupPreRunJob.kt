package app.talnolor

/**
 * A job that runs all tasks in the [StartupCoordinator.tasks] list followed by all tasks in the
 * [StartupCoordinator.extraTasks] list, one after another, for the coordinator's activity.
 */
class StartupPreRunJob(private val coordinator: StartupCoordinator) {
	suspend operator fun invoke() {
		// Regular tasks always run before extra tasks, and each task finishes before the next one
		// starts.
		coordinator.tasks.plus(coordinator.extraTasks).forEach { it.execute(coordinator.activity) }
	}
}

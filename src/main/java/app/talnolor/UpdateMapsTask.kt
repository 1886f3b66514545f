package app.talnolor

/** The offline maps' update, which [UpdateManagerTask] adds as its sub-task when the app searches offline. */
object UpdateMapsTask : ActivityTask(ServiceTaskType.NORMAL)

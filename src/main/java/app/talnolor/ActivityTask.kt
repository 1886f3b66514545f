/*
 * An abstract service task that runs against an AppCompatActivity; execute and finish are empty
 * suspend hooks for subclasses to override, and addSubTask collects further ActivityTasks in a
 * private list.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity

abstract class ActivityTask(priority: ServiceTaskType) : ServiceTask(priority) {
    private val subTasks = ArrayList<ActivityTask>()

    open suspend fun execute(activity: AppCompatActivity) {}

    open suspend fun finish(activity: AppCompatActivity){}

    fun addSubTask(task:ActivityTask){
        subTasks.add(task)
    }
}

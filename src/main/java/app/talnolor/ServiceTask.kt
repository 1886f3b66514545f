package app.talnolor

import androidx.appcompat.app.AppCompatActivity

/**
 * A task that the main activity runs at startup. preRun is called while the activity is created
 * (e.g. to register result launchers), run afterwards, one task after another in the order of
 * their type.
 */
abstract class ServiceTask(val type: ServiceTaskType) {

    open suspend fun preRun(activity: AppCompatActivity) {}

    open suspend fun run(activity: AppCompatActivity) {}
}

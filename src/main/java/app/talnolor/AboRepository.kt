package app.talnolor

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The push subscriptions of the app (so far only the permission request of the news screens).
 */
object AboRepository {

    /**
     * Asks for the notification permission through [launcher] while [owner] lives; the answer
     * arrives in the screen's permission callback. Where the permission is already granted the
     * launcher answers at once without a dialog.
     */
    @JvmStatic
    fun requestNotificationPermission(context: Context, owner: LifecycleOwner, launcher: ActivityResultLauncher<Array<String>>) {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        launcher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    @JvmStatic
    fun requestPermissions(context: Context, owner: LifecycleOwner, launcher: ActivityResultLauncher<Array<String>>) {
        requestNotificationPermission(context, owner, launcher)
    }
}

package app.talnolor

import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

/**
 * Emits validated request params into the producer's channel; the producer stays open until the
 * channel is closed, so a collector must cancel or close it.
 */
suspend fun ProducerScope<Result<ConnectionRequestParams>>.verifyRequestParams(
    activity: ComponentActivity,
    deliverImmediately: Boolean,
    dialog: TalnolorDialogFragment,
    navigationActivity: ViewNavigation,
    requestParams: ConnectionRequestParams
) {
    val requestValidatorCallback = ValidatorCallback(activity, this, deliverImmediately)
    // The launcher is started on the main thread because it works with the activity and dialog.
    withContext(Dispatchers.Main) {
        LocationInputLauncher(
            activity,
            dialog,
            navigationActivity,
            dialog.permissionsRequest,
            requestParams,
            requestValidatorCallback
        ).start()
    }
    // Keeps the producer suspended; without it the flow would complete before any callback sends a
    // result.
    awaitClose()
}

package app.talnolor

import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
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

/**
 * Checks a request as the request screens do before a search (LocationInputLauncher resolves its
 * locations): runVerifier's flow gives the checked request, or a failure with the message of the
 * input error.
 */
class RequestParamsVerifier(
    private val activity: ComponentActivity,
    private val deliverImmediately: Boolean,
    private val dialog: TalnolorDialogFragment,
    private val navigation: ViewNavigation,
    private val requestParams: ConnectionRequestParams
) {
    fun runVerifier(): Flow<Result<ConnectionRequestParams>?> = callbackFlow {
        verifyRequestParams(activity, deliverImmediately, dialog, navigation, requestParams)
    }
}

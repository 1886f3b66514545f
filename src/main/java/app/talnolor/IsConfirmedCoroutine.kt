package app.talnolor

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun isConfirmed(host: FavoriteLocationActions, message: CharSequence, positiveButtonRes: Int, negativeButtonRes: Int): Boolean {
    // Suspends until a button is tapped or the dialog is cancelled. first() takes that single answer and cancels the flow,
    // which ends awaitClose.
    return callbackFlow {
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(host.context).setMessage(message).setPositiveButton(positiveButtonRes) { _, _ ->
                trySend(true)
            }.setNegativeButton(negativeButtonRes) { _, _ ->
                trySend(false)
            }.setOnCancelListener {
                trySend(false)
            }.show()
        }
        // Keeps the flow open until one of the button or cancel callbacks sends a value.
        awaitClose()
    }.first()
}

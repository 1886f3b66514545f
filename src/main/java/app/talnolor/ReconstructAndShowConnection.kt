/*
 * Rebuilds a connection from ticket data and opens its details screen while a progress dialog is
 * showing. Cancelling the dialog cancels the caller's coroutine context. The fetch runs on the
 * Default dispatcher: success stores the connection and failure shows a toast. Back on Main, a
 * connection present leads to a details screen built with the request as arguments, selected in
 * its view model and shown. The finally block dismisses the dialog in every case.
 */
package app.talnolor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun reconstructAndShowConnection(ticketData: String, screen: ComponentActivity, screenNavigation: ViewNavigation) {
    var progress: AlertDialog? = null
    val callerContext = currentCoroutineContext()

    withContext(Dispatchers.Main) {
        val builder = AlertDialog.Builder(screen)
        builder.setMessage(R.string.haf_push_load_connection)
            .setCancelable(true)
            .setOnCancelListener { callerContext.cancel() }

        progress = builder.show()
    }

    val request =
        ConnectionRequestParams(Location(""), Location(""), CalendarDate(0))
    // The ticket data goes into reconstructionContext, and fetchConnection is called with this
    // request.
    request.reconstructionContext = ticketData

    var connection: Connection? = null

    try {
        withContext(Dispatchers.Default) {
            // The isActive checks skip the fetch and the handling of its result once cancelling
            // the dialog has cancelled the job.
            val result = if (isActive) {
                OnlineTariffDataSource(screen).fetchConnection(request, false, null)
            } else null

            if (result != null && isActive) {
                result.onSuccess {
                    connection = it
                }.onFailure {
                    UiUtils.showToast(screen, R.string.haf_push_load_failed)
                }
            }
        }


        withContext(Dispatchers.Main) {
            connection?.let {
                val args = Bundle()
                args.putRequestParams(
                    "de.talnolor.arguments.details.requestParams",
                    request
                )

                val fResult = ConnectionDetailsScreen()
                fResult.arguments = args

                // The connection is selected in the view model for this screen before the screen
                // is shown, so the screen starts with it.
                val vm = ConnectionState.forScreen(screen as FragmentActivity, fResult)
                vm.select(it, request)
                screenNavigation.showScreen(fResult, 7)
            }
        }
    } finally {
        // NonCancellable lets the dismiss still run after a cancel, where a plain withContext
        // would throw at once.
        withContext(NonCancellable + Dispatchers.Main) {
            progress?.dismiss()
        }
    }
}

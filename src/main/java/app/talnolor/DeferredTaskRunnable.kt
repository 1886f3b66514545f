package app.talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R
import org.json.JSONObject

/**
 * Which case runs, and so the types arg1 to arg3 must have, depends on taskKind; a wrong type
 * fails with a ClassCastException when run.
 */
class DeferredTaskRunnable(
    val arg1: Any,
    val arg2: Any,
    val arg3: Any,
    val taskKind: Int
) : Runnable {
    override fun run() {
        when (taskKind) {
            0 -> {
                // dropped: GoogleMapComponent's tile request (GoogleMapComponent is a DUP of HaconMapComponent, left out; TileCallback is in no file)
                // GoogleMapComponent.requestTiles(
                //     arg1 as GoogleMapComponent, arg2 as TileUrlProvider, arg3 as TileCallback
                // )
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val result = arg1 as Result<String>
                val jsInterface = arg2 as TicketJavaScriptInterface
                val requestId = arg3 as String
                val exception = result.exceptionOrNull()
                if (exception == null) {
                    // Runs only when there is no exception, so getOrThrow cannot throw here.
                    val paymentId = result.getOrThrow()
                    // Both arguments are quoted before being embedded in the JavaScript call, so
                    // the string content stays a literal.
                    jsInterface.callbackListener.onResult(
                        "javascript:onPaymentProcessed(${
                            JSONObject.quote(requestId)
                        },${JSONObject.quote(paymentId)})"
                    )
                } else {
                    // A null exception message is also passed through quote.
                    jsInterface.callbackListener.onResult(
                        "javascript:onPaymentError(${
                            JSONObject.quote(requestId)
                        },${JSONObject.quote(exception.message)})"
                    )
                }
            }
            2 -> {
                val fragment = arg1 as SubscriptionsFragment
                val title = arg2 as String
                val channel = arg3 as RssChannel
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setTitle(title)
                    .setPositiveButton(R.string.haf_ok, DialogClickListener2(3, fragment, channel))
                    .setNegativeButton(R.string.haf_cancel, null)
                builder.show()
            }
            else -> {
                // lacks ConnectionDetailsAction (left out) and NavigationModel (in no file)
                // val connectionDetailsScreen = arg1 as ConnectionDetailsScreen
                // val state = arg2 as NavigationModel
                // val connection = arg3 as Connection
                // val searchOptions = connectionDetailsScreen.requestParams

                // History.getActiveConnectionRepository()

                // val push = AppSettings.instance.isPushFlagEnabled(1)
                // var hasNonGisSection = false
                // // The section scan runs only when push flag 1 is on, the connection is
                // // subscribable, request parameters exist and the connection is not filtered;
                // // otherwise the flag stays false.
                // if (push && connection.subscriptionState != SubscriptionState.NO && searchOptions != null &&
                //     !PushStore.getInstance().isFiltered(connection)
                // ) {
                //     for (i in 0 until connection.sectionCount) {
                //         // True once any section is not an IvGisObject; the loop still visits every
                //         // section.
                //         hasNonGisSection = hasNonGisSection || connection.getSection(i) !is IvGisObject
                //     }
                // }

                // // This case may run off the main thread, so the screen update is posted to the UI
                // // thread.
                // AppUtils.runOnUiThread(
                //     ConnectionDetailsAction(
                //         connectionDetailsScreen,
                //         hasNonGisSection,
                //         connection,
                //         state
                //     )
                // )
            }
        }

    }
}

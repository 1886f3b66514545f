/*
 * Runs a share export off the main thread: it builds an HCI request for either a connection or a
 * bare location, executes it, writes the mapped title and text onto the ExportRequest and then
 * shares it. onPreExecute cancels the task when the context is gone or the device is offline, and
 * otherwise shows a cancelable progress dialog. doInBackground makes the blocking call, and
 * onPostExecute or onCancelled dismisses the dialog. A null result from missing input,
 * cancellation or any exception ends in a failure toast.
 */
package app.talnolor

import android.content.Context
import android.os.AsyncTask
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking

class ConnectionExportTask constructor(context: Context) : AsyncTask<ExportRequest, Void, ExportRequest?>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The context is held weakly so the task does not keep it alive, and every callback rechecks
     * it for null before use.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private var progressDialog: AlertDialog? = null
    /**
     * Holds the call started last; each doInBackground cancels the job of the previous call before
     * storing its own.
     */
    var currentRequest: HciClient.Call? = null

    /**
     * Executes the export request in background.
     */
    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: ExportRequest?): ExportRequest? {
        val context = contextRef.get()
        val exportItem = params[0]
        // A cancel issued in onPreExecute still lets doInBackground run, so this check returns
        // null at once; AsyncTask then calls onCancelled.
        if (context == null || exportItem == null || isCancelled) {
            return null
        }

        try {
            val hciRequest: HCIRequest
            // The mapper comes from the same builder that produced the request, so the answer is
            // interpreted for the kind of request that was sent.
            val sessionState: ShareResultMapper
            // A connection selects the share trip request; without one the location is sent
            // through the fallback request.
            val connection = exportItem.connection
            if (connection != null) {

                val requestBuilder = ShareTripRequestBuilder(
                    AppUtils.getHciVersion(),
                    context.resources.getString(R.string.haf_config_language_key3),
                    HciClientInfo.authentication(),
                    HciClientInfo.configuration(),
                    HciClientInfo.client(context)
                )
                hciRequest = requestBuilder.createShareTripRequest(connection, exportItem.shareType)
                sessionState = requestBuilder.sessionState
            } else {
                val requestBuilder = FallbackRequestBuilder(
                    AppUtils.getHciVersion(),
                    context.resources.getString(R.string.haf_config_language_key3),
                    HciClientInfo.authentication(),
                    HciClientInfo.configuration(),
                    HciClientInfo.client(context)
                )
                hciRequest = requestBuilder.createFallbackRequest(
                    exportItem.location,
                    exportItem.time,
                    exportItem.shareType)
                sessionState = requestBuilder.sessionState
            }

            val hciClient = HciClient(context)
            val previousRequest = currentRequest
            // Cancelling the earlier job keeps two calls stored in the same task from running at
            // the same time.
            previousRequest?.job?.cancel(null)
            val call = hciClient.Call(hciRequest)
            currentRequest = call
            // runBlocking holds the worker thread until the call completes, which is acceptable
            // only because doInBackground never runs on the main thread.
            val result: HCIResult = runBlocking {
                call.execute()
            }
            val connectionExportResult = sessionState.mapResult(result)
            exportItem.title = connectionExportResult.title
            exportItem.text = connectionExportResult.text
            // A cancel that arrives during the call discards the result; AsyncTask then routes to
            // onCancelled instead of sharing.
            return if (!isCancelled) exportItem else null
        } catch (e: Exception) {
            // ignore
        }
        // Reached after any exception, so onPostExecute shows the failure toast.
        return null
    }

    /**
     * Called after background work was cancelled. Dismisses the dialog that tells the user to wait for the
     * background work to finish.
     */
    @Deprecated("Deprecated in Java")
    override fun onCancelled(exportItem: ExportRequest?) {
        // The dialog is null when onPreExecute cancelled the task instead of creating it.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Called after doInBackground has finished its work. Gets the
     * result of the doInBackground method as its parameter.
     */
    @Deprecated("Deprecated in Java")
    override fun onPostExecute(shareTrip: ExportRequest?) {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        // If the context has been collected in the meantime, neither the share nor the toast is
        // shown.
        val context = contextRef.get()
        if (context != null) {
            if (shareTrip != null) {
                shareTrip.share(context)
            } else {
                UiUtils.showToast(context, R.string.haf_export_failed)
            }
        }
    }

    /**
     * Is called before doInBackground is called. Cancel the work and show a message if its progress is not possible
     * at the moment. Otherwise setup a progress dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onPreExecute() {
        val context: Context? = contextRef.get()
        if (context == null) {
            cancel(true)
        } else if (!AppUtils.isDeviceOnline(context)) {
            cancel(true)
            AlertDialog.Builder(context)
                .setMessage(R.string.haf_error_device_offline)
                .setPositiveButton(R.string.haf_ok) { dialog, which -> // do nothing
                }
                .show()
        } else {
            // Cancelling this dialog cancels the task, which leads to onCancelled dismissing it.
            progressDialog = AlertDialog.Builder(context)
                .setView(R.layout.haf_view_progress_indeterminate)
                .setCancelable(true)
                .setOnCancelListener { cancel(true) }
                .show()
                    as AlertDialog
        }
    }

}

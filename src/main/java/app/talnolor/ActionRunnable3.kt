/*
 * Runs one of several unrelated UI actions, picked by caseId, and reads target, firstArg and
 * secondArg as different types in each case. Case 0 places the planner and a connection details
 * screen in one shared menu stack and then dismisses the host's progress dialog. Case 1 turns a
 * logged response body into either a bitmap or readable text in the log view model. Case 2 loads
 * an error page into a WebView, and case 3 posts a subscription task to the UI thread. Case 4
 * opens a reminder dialog, and the fallback case dismisses a busy dialog and shows a toast.
 */
package app.talnolor

import android.app.ProgressDialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog

import de.talnolor.android.ConnectionReconstructionHandler
import de.talnolor.common.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.putRequestParams

import org.json.JSONException
import org.json.JSONObject

/**
 * The types of the three slots must match what the case for caseId expects; a wrong combination
 * fails with a ClassCastException at that case's first cast.
 */
class ActionRunnable3(
        val target: Any?,
        val firstArg: Any?,
        val secondArg: Any?,
        val caseId: Int
) : Runnable {

    override fun run() {

        when (caseId) {
            0-> {
                val host = this.target as ConnectionReconstructionHandler
                val connection = this.firstArg as Connection?
                val requestParams = this.secondArg as ConnectionRequestParams?
                val plannerHost = TripSearchScreen.Builder().build(null) as TripSearchScreen
                // The same menu stack is prepared once and then shared by both show calls,
                // so the details screen lands in the same navigation stack as the planner.
                val menuStack = plannerHost.getMenuStack()
                host.navigator.showStack(menuStack)
                // The planner is shown in the stack before the details screen, which is added last
                // at the end of this case.
                host.navigator.showScreenInStack(plannerHost as TalnolorDialogFragment, menuStack, 12);
                val activity: ComponentActivity? = host.activity
                val bundle = Bundle()
                // When there are no request params, the details screen still gets a bundle, but it
                // is empty.
                if (requestParams != null) {
                    bundle.putRequestParams(
                            "de.talnolor.arguments.details.requestParams",
                            requestParams
                    )
                }
                val screen = ConnectionDetailsScreen()
                screen.arguments = bundle
                // If either the activity or the connection is null, no connection is selected, but
                // the details screen is still shown.
                if (activity != null && connection != null) {
                    ConnectionState.forScreen(activity as FragmentActivity, screen).select(connection, null)
                }

                host.navigator.showScreenInStack(screen, menuStack, 7);
                // This runs only after both screens are shown, so an exception thrown earlier
                // leaves the progress dialog open.
                host.progressDialog.dismiss()
            }
            1 -> {
                val entry = this.target as RequestLogEntry
                val viewModel = this.firstArg as RequestLogViewModel
                val byteArray = this.secondArg as ByteArray

                // Takes the first value of the first header whose key matches "content-type"
                // without regard to case, so "Content-Type: image/png" gives "image/png". The
                // result is null when there are no headers or no matching key.
                val contentType =
                        entry.responseHeaders?.entries?.firstOrNull { (key) ->
                            key.equals(
                                    "content-type",
                                    ignoreCase = true
                            )
                        }?.value?.firstOrNull()

                // postValue is used so this can run off the main thread. BitmapFactory returns
                // null for bytes it cannot decode, and that null is posted as it is.
                if (contentType?.startsWith("image/") == true)
                    viewModel.image.postValue(
                            BitmapFactory.decodeByteArray(
                                    byteArray,
                                    0,
                                    byteArray.size
                            )
                    )
                else {
                    var data = String(byteArray, Charsets.UTF_8)

                    // A body that parses as a JSON object is re-indented by two spaces, so {"a":1}
                    // becomes a multi-line block. Arrays or plain text throw JSONException and are
                    // kept as raw text.
                    data = try {
                        JSONObject(data).toString(2)
                    } catch (e: JSONException) {
                        data
                    }

                    viewModel.extra.postValue(data)
                }
            }
            2 -> {
                val host = this.target as AppWebViewClient
                val errMessage = this.firstArg as String?
                val errView = this.secondArg as WebView

                // the message is escaped so that it is shown as text
                errView.loadDataWithBaseURL(
                        null,
                        "<html><head><title>" + host.context.getString(
                                R.string.haf_error_caption
                        ) + "</title></head><body><h4>" + host.context.getString(
                                R.string.haf_error_caption
                        ) + "</h4><p>" + errMessage?.let { TextUtils.htmlEncode(it) } + "</p></body></html>", "text/html", "UTF-8", null
                )
            }
            3 -> {
                val host = this.target as SubscriptionsFragment
                val alertId = this.firstArg as String
                val intentAction = this.secondArg as String?

                val mRepo = PushStore.getInstance()
                // If no subscription has this id, nothing happens.
                val mStandardChainCon = mRepo.repository.findAboById(alertId)
                mStandardChainCon?.let {
                    // Only these two intent actions do anything; any other action, or a null one,
                    // is ignored.
                    if ("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES" == intentAction)
                        AppUtils.runOnUiThread(EntriesUpdateTask(13, host, it))
                    else if ("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" == intentAction)
                        AppUtils.runOnUiThread(RunnableDispatcher(17, host, it))

                }
            }
            4-> {
                val host = this.target as SubscriptionsFragment
                val title = this.firstArg as String?
                val setting = this.secondArg as ReminderSettings?
                val mReminderAlertBuilder: AlertDialog.Builder =
                        AlertDialog.Builder(host.requireContext())
                // The positive button passes the reminder setting to the listener, and the
                // negative button only closes the dialog.
                mReminderAlertBuilder
                        .setTitle(title)
                        .setPositiveButton(
                                de.talnolor.spf.R.string.haf_ok,
                                ViewOnClickListener(1, host, setting)
                        )
                        .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                mReminderAlertBuilder.show()
            }
            5 -> {
                // lacks ConnectionDetailsScreen.PushSetupCallback (in no file: sendPushSubscription's callbacks show their error themselves)
                // val host = this.target as ConnectionDetailsScreen.PushSetupCallback
                // val busyDialog = this.firstArg as ProgressDialog?
                // val errString = this.secondArg as CharSequence?
                //
                // busyDialog!!.dismiss()
                // UiUtils.showToast(host.screen.context, errString)
            }
            else-> {
                // This fallback case runs for every caseId not handled above; firstArg must be
                // non-null here.
                val host = this.target as ConnectionDetailsCallback
                val busyDialog = this.firstArg as ProgressDialog?
                val errString = this.secondArg as CharSequence?

                busyDialog!!.dismiss()
                UiUtils.showToast(host.screen.requireContext(), errString)
            }
        }

    }
}

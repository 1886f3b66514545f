/*
 * Shows a web page of line subscriptions and links it to push notifications through a PushLineSync
 * created on attach. onResume fetches the subscribed lines once the push agreement is accepted;
 * otherwise it loads a null url and marks a load as pending. PushCallback then builds the
 * subscribedLines and showLine query string and hands it to loadUrl. shouldOverrideUrl intercepts
 * subscribe and unsubscribe links in the app's scheme and turns them into PushLineSync calls,
 * asking for the agreement first when it is needed. The callback reaches the screen only weakly
 * and does nothing once the screen is gone.
 */
package app.talnolor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.material.SnackbarUtils
import app.talnolor.AboFactory.TimeRange
import java.lang.ref.WeakReference
import java.util.ArrayList

open class WebViewSubscriptionScreen : WebViewScreen() {

    /**
     * Set in onAttach, so any use before the fragment is attached throws.
     */
    lateinit var pushManager: PushLineSync
    /**
     * Starts true so that the first resume with an accepted agreement fetches, and is reset to
     * true whenever the agreement is missing so that a later resume fetches again.
     */
    var loadPending = true
    var subscriptionId: String? = null
    val callback: PushCallback = PushCallback(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pushManager = PushLineSync(context, callback, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionId = requireArguments().getString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID")
    }

    override fun onResume() {
        super.onResume()
        // Each resume without the agreement reloads with a null url; once the agreement is
        // accepted, a single fetch happens for each time the pending flag was set.
        if (PushPermissionHelper.isAgreementAccepted(context)) {
            if (loadPending) {
                loadPending = false
                pushManager.fetchAboLines(subscriptionId)
            }
        } else {
            loadPending = true
            loadUrl(null, true)
        }
    }

    override fun reloadOrRetry() {
        pushManager.fetchAboLines(subscriptionId)
    }

    override fun shouldOverrideUrl(url: String): Boolean {

        val scheme = requireContext().getString(R.string.haf_interapp_intent_filter_scheme)

        // Here the id is URL-decoded before it is split, so an encoded '$' also splits it; the
        // unsubscribe branch decodes only after splitting. Example: an id of "12$abc" subscribes
        // "12" with the extra field "abc".
        if (url.startsWith("$scheme://subscribe?id=")) {
            val extraField: String?
            var aboId = Uri.decode(url.substring(("$scheme://subscribe?id=").length))

            // An extra field may follow the id, separated by '$'
            val idx = aboId.indexOf('$')
            if (idx > -1) {
                extraField = aboId.substring(idx + 1)
                aboId = aboId.substring(0, idx)
            } else {
                extraField = null
            }

            // if push has already been initialized, no need to ask again
            if (PushPermissionHelper.isAgreementAccepted(context)) {
                pushManager.subscribeLine(aboId, extraField)

            } else {
                // inform user before using push notifications for the first time
                val callback = UserAgreementCallback(this, aboId, extraField)

                ConfirmationDialog(context, R.string.haf_settings_push, R.string.haf_push_user_agreement)
                    .show(callback)
            }
            return true
        }
        // Anything after '$' is discarded here, and only the id is passed on.
        if (url.startsWith("$scheme://unsubscribe?id=")) {
            var aboId = url.substring(("$scheme://unsubscribe?id=").length)
            val idx = aboId.indexOf('$')
            if (idx > -1) {
                aboId = aboId.substring(0, idx)
            }
            aboId = Uri.decode(aboId)

            pushManager.unsubscribeLine(aboId)
            return true
        }
        return false
    }

    override fun handleBackPress(): Boolean {
        // Always returns false
        return false
    }

    /**
     * Callbacks that arrive after the screen has been collected find a null reference and do
     * nothing.
     */
    class PushCallback(reference: WebViewSubscriptionScreen) : PushLineSync.Callback {
        val outerRef: WeakReference<WebViewSubscriptionScreen> = WeakReference(reference)

        override fun showError(error: String) {
            val outer = outerRef.get()
            // The snackbar needs the screen's view, so an error that arrives while no view exists
            // is dropped.
            if (outer != null && outer.view != null) {
                AppUtils.runOnUiThread(ProgressRunnable(outer, 0))
                SnackbarUtils.createSnackbar(outer.view, error, Snackbar.LENGTH_LONG).show()
            }
        }

        override fun updateSubscriptions(pushLines: PushLineList, selectedLine: String?) {
            val outer = outerRef.get()
            if (outer != null) {
                // Duplicate subscriptions of one line yield a single name, kept in first-seen
                // order.
                val lineNames = ArrayList<String?>()
                for (p in pushLines.abos) {
                    if (!lineNames.contains(p.name)) {
                        lineNames.add(p.name)
                    }
                }

                // add subscribedLines to uri
                var uriParams: StringBuilder = StringBuilder()
                // Each line becomes its name, then an optional "$" and filter, then "@"; the last
                // "@" is cut and the whole list is encoded once. Example: lines A and B without
                // filters give "A@B@", then "A@B", then "subscribedLines=" plus the encoded "A@B"
                // plus "&".
                if (lineNames.size > 0) {
                    for (line in lineNames) {
                        uriParams.append(line)
                        // use filter if configured
                        val filterParam: String? = if (MainConfig.getInstance().getBoolean("PUSHLINE_USE_FILTER", false)) {
                            getFilterURIParam(line, pushLines)
                        } else {
                            null
                        }
                        if (filterParam != null) {
                            uriParams.append("$")
                            uriParams.append(filterParam)
                        }
                        uriParams.append("@")
                    }
                    val subscriptionsString = StringBuilder(uriParams.substring(0, uriParams.length - 1))
                    uriParams = StringBuilder("subscribedLines=" + Uri.encode(subscriptionsString.toString()) + "&")
                }

                // add showLine to uri
                if (selectedLine != null) {
                    uriParams.append("showLine=").append(Uri.encode(selectedLine)).append("&")
                }

                // The trailing "&" is removed; with no lines and no selected line, url stays null
                // and loadUrl receives null.
                var url: StringBuilder? = null
                if (uriParams.isNotEmpty()) {
                    url = StringBuilder(uriParams.substring(0, uriParams.length - 1))
                }
                outer.loadUrl(url?.toString(), true)
            }
        }

        override fun setPushActive(lineNames: String) {
            val outer = outerRef.get()
            if (outer != null) {
                // Line names are URL-encoded before going into the double-quoted argument of the
                // widget call.
                val jsCode = "RTWidget.setPushActive(\"" + Uri.encode(lineNames) + "\");"
                AppUtils.runOnUiThreadAndWait(ActionRunnable2(3, outer, jsCode))
            }
        }

        override fun setPushInactive(lineNames: String) {
            val outer = outerRef.get()
            if (outer != null) {
                val jsCode = "RTWidget.setPushInactive(\"" + Uri.encode(lineNames) + "\");"
                AppUtils.runOnUiThreadAndWait(ActionRunnable2(3, outer, jsCode))
            }
        }


        /**
         * Returns null unless the line's first subscription has both start and expire times.
         * Otherwise the result is "1;", then a weekday mask from that subscription with one "1" or
         * "0" per entry, then ";" and the distinct time ranges joined by ";", with a single range
         * written twice. Example: weekdays on, on, off and one range R give "1;110;R;R".
         */
        private fun getFilterURIParam(lineName: String?, pushLines: PushLineList): String? {
            val currentLineAbos = pushLines.getAbosForLine(lineName)
            val timeRanges = ArrayList<TimeRange>()

            var filterString: String? = null
            if (currentLineAbos.size != 0 && currentLineAbos[0].notifyStartTime != null && currentLineAbos[0].notifyExpireTime != null) {
                val filterStringBuilder: StringBuilder = StringBuilder()

                // retrieve weekdays
                for (active in currentLineAbos[0].selectedWeekdays) {
                    filterStringBuilder.append(if (active) "1" else "0")
                }
                filterString = filterStringBuilder.toString()

                // retrieve timeranges
                for (abo in currentLineAbos) {
                    val startDate = abo.notifyStartTime
                    val endDate = abo.notifyExpireTime
                    if (startDate != null && endDate != null) {
                        // A time whose getDays() is 1 and getMinutes() is 0 is written as "24:00";
                        // every other time uses getTimeString().
                        val startString = if (startDate.getDays() == 1 && startDate.getMinutes() == 0) "24:00" else startDate.getTimeString()
                        val endString = if (endDate.getDays() == 1 && endDate.getMinutes() == 0) "24:00" else endDate.getTimeString()

                        val timeRange = TimeRange(startString, endString)
                        // A range already in the list by equals is skipped.
                        if (!timeRanges.contains(timeRange)) {
                            timeRanges.add(timeRange)
                        }
                    }
                }
            }

            if (filterString != null) {
                val filterParam: StringBuilder = StringBuilder()
                filterParam.append("1")
                filterParam.append(";")
                filterParam.append(filterString)
                filterParam.append(";")

                // add all timeranges
                for (i in timeRanges.indices) {
                    filterParam.append(timeRanges[i].toString())
                    if (i < timeRanges.size - 1) {
                        filterParam.append(";")
                    }
                }
                // repeat the time range if only one exists
                if (timeRanges.size == 1) {
                    filterParam.append(";")
                    filterParam.append(timeRanges[0].toString())
                }
                return filterParam.toString()
            }
            return null
        }
    }

    companion object {
        @JvmField
        val FLAGS_NONE: Int = 0

        /**
         * Puts the url, the title, the refresh button flag set to true and the subscription id
         * into the arguments; onCreate reads the id back under the same key.
         */
        @JvmStatic
        fun newInstance(url: String, title: String, subscriptionId: String?): WebViewSubscriptionScreen {
            val fragment = WebViewSubscriptionScreen()
            val args = Bundle()
            args.putString("de.talnolor.framework.WebViewScreen.URL", url)
            args.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
            args.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
            args.putString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID", subscriptionId)
            fragment.setArguments(args)
            return fragment
        }
    }
}

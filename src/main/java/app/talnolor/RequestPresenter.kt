package app.talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Location
import de.talnolor.utils.ErrorMessageFormatter

/**
 * Base of the request presenters: holds the activity and navigation a request screen runs in, the
 * running request task, and opens the result of a finished connection request.
 */
abstract class RequestPresenter(val activity: FragmentActivity, val navigator: ViewNavigation) {

    val context: Context
        get() = activity

    val handler = Handler(Looper.getMainLooper())

    /** How long a request runs before it is shown as busy. */
    val delayMillis = 300L

    /** The request task running now, if any. */
    var locationTask: LocationResolver? = null

    abstract fun setBusy(isBusy: Boolean)

    /** Cancels the running request task; it reports nothing afterwards. */
    fun cancelRequest() {
        locationTask?.cancelled = true
        locationTask = null
        setBusy(false)
    }

    /** A key of [screen] that stays the same while the screen lives. */
    fun getScreenKey(screen: Fragment): String = FragmentManagers.scopeKey(screen)

    /** Opens the overview of the connections for [requestParams]. */
    fun showConnectionRequestResult(requestParams: ConnectionRequestParams, didSearchOutbound: Boolean) {
        val fragment = ConnectionOverviewFragment()
        fragment.arguments = ConnectionOverviewFragment.ConnectionOverviewArgs.createArguments(
            requestParams, false, false, null, false, true
        )
        navigator.showView(fragment, 7)
    }

    interface Callback {
        fun onRequestFinished(requestParams: ConnectionRequestParams, didSearchOutbound: Boolean)

        fun onRequestFailed(requestParams: ConnectionRequestParams, errorMsg: String?)
    }

    /**
     * Hands the outcome of a request task to [callback] on the main thread: the resolved params when
     * the input is complete, else the text of the input error (none for a cancelled one).
     */
    class ResultHandler(val context: Context, val showDetail: Boolean, val callback: Callback) :
        LocationResolver.ResolveListener {
        private val handler = Handler(Looper.getMainLooper())

        override fun onResult(requestParams: RequestParams, errorCode: SearchInputError?, errorSourceLocation: Location?) {
            val message = ErrorMessageFormatter.formatErrorForOutput(context, errorCode, errorSourceLocation)
            handler.post {
                callback.onRequestFailed(
                    requestParams as ConnectionRequestParams,
                    if (TextUtils.isEmpty(message)) null else message.toString()
                )
            }
        }

        override fun onDone(requestParams: RequestParams) {
            handler.post { callback.onRequestFinished(requestParams as ConnectionRequestParams, showDetail) }
        }
    }
}

package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

/**
 * A search screen with a location input: its search resolves the input's locations (MultiCallback's
 * search case) and shows the request's results.
 */
abstract class LocationSearchScreen : TalnolorDialogFragment() {
    abstract val locationInput: LocationInputView
    abstract val request: RequestParams
    var resolver: LocationResolver? = null

    /** Shows an input that could not be resolved; a resolved trip request is searched in the planner. */
    class SearchCallback(val context: Context, val navigation: ViewNavigation, val offline: Boolean) : LocationResolver.ResolveListener {
        override fun onResult(requestParams: RequestParams, errorCode: SearchInputError, errorSourceLocation: Location?) {
            AppUtils.runOnUiThread { UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, errorCode, errorSourceLocation)) }
        }

        override fun onDone(requestParams: RequestParams) {
            (requestParams as? ConnectionRequestParams)?.let { AppUtils.runOnUiThread { ConnectionRequestLauncher.start(navigation, it, 2) } }
        }
    }
}

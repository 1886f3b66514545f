package app.talnolor

import android.view.View

/**
 * Shows a departures page's state once its departures are known: the list of departures, or
 * (with [showList] false) the page's text with [message] in place of the list. The loading
 * indicator goes in either case. [kind] is the case of the runnable its callers name (2: a
 * departures page), the only one they use.
 */
class ListStateRunnable(
    private val page: LocationDeparturesPageFragment,
    private val showList: Boolean,
    private val message: CharSequence,
    kind: Int
) : Runnable {

    override fun run() {
        page.emptyLoadingView?.visibility = View.GONE
        page.listView?.visibility = if (showList) View.VISIBLE else View.GONE
        page.noListLayout?.visibility = if (showList) View.GONE else View.VISIBLE
        page.errorTextView?.let {
            it.text = message
            it.visibility = if (showList) View.GONE else View.VISIBLE
        }
    }
}

package app.talnolor

import android.view.View

/**
 * The hint of the connection details screen (its view sot_hint_layout) that the connections shown were searched on
 * from a trip: it is shown while the request of the shown search result ([controller]) continues a connection (its
 * reconstruction context is set, as the screen's "show alternatives" sets it) and hidden otherwise.
 * (The screen imports it as ConnectionValidator, a name of no class here.)
 */
class SearchOnTripHint(val view: View?) {

    /** The search result the details show. */
    var binding: SearchRequest? = null
        set(value) {
            field = value
            update()
        }

    /** The request parameters of that search. */
    var controller: ConnectionRequestParams? = null
        set(value) {
            field = value
            update()
        }

    private fun update() {
        view?.visibility = if (binding != null && controller?.reconstructionContext != null) View.VISIBLE else View.GONE
    }
}

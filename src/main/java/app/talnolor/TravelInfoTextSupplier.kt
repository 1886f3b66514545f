/*
 * Supplies one text view of a ConnectionTravelInfoView on demand, chosen by a category number
 * fixed at construction.
 */
package app.talnolor

import android.widget.TextView
import de.talnolor.ui.view.ConnectionTravelInfoView

class TravelInfoTextSupplier(view: ConnectionTravelInfoView, category: Int) : () -> TextView{

    private var view: ConnectionTravelInfoView? = null
    private var category = 0

    init {
        this.view = view
        this.category = category
    }

    override fun invoke(): TextView {
        // Category 0 selects the duration text; any other value selects the price text.
        when(category) {
            0 -> return view!!.findViewById(de.talnolor.common.R.id.text_connection_duration)
        }
        return view!!.findViewById(de.talnolor.common.R.id.text_connection_price)
    }
}

/*
 * Resolves an object chosen by kind from its owner: kinds 0 to 2 look up a view in a
 * ConnectionTravelInfoView, and any other kind builds a ViewModelFactory from a BookingScreen's
 * application and client.
 */
package app.talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.TextViewWithIcons

class LazyViewFactory(private val owner: Any, val kind: Int) : () -> Any? {
    /**
     * Kind 0 gives the changes text view and any other kind the negative-altitude one, so invoke
     * with kind 1 returns the latter; a mismatched owner throws ClassCastException.
     */
    fun findTextView(): TextView {
        return when (kind) {
            0 -> (owner as ConnectionTravelInfoView).findViewById<TextView>(R.id.text_connection_changes)
            else -> {
                (owner as ConnectionTravelInfoView).findViewById<TextView>(R.id.text_connection_negative_altitude)
            }
        }
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> findTextView()
            1 -> findTextView()
            2 -> {
                (owner as ConnectionTravelInfoView).findViewById<TextViewWithIcons>(R.id.text_connection_travel_infos_non_illustrated)
            }
            else -> (ViewModelFactory((owner as BookingScreen).requireActivity().application, (owner as BookingScreen).openIdClient))
        }
    }
}

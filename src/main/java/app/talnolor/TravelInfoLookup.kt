/*
 * Finds a child of a travel info view on demand, depending on mode. Mode 0 returns the illustrated
 * message list only while illustrated messages are shown, and null otherwise. Mode 1 returns the
 * eco note text, and any other mode the work-time text. Each call searches the view again and
 * keeps no cached result.
 */
package app.talnolor

import android.widget.TextView

import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView

class TravelInfoLookup(private val view: ConnectionTravelInfoView, private val mode: Int) : () -> Any? {
    val textView: TextView?
        get() {
            when (mode) {
                MODE_ECO_NOTE -> return view.findViewById(R.id.text_connection_eco)
                else -> return view.findViewById(R.id.text_connection_time_work)
            }
        }

    override fun invoke(): Any? {
        when (mode) {
            MODE_MESSAGE -> return if (view.showIllustratedMessages) view.findViewById<CustomListView>(R.id.rt_connection_lower_message_list_illustrated) else null
            MODE_ECO_NOTE -> return textView
            else -> return textView
        }
    }

    companion object {
        val MODE_MESSAGE: Int = 0
        val MODE_ECO_NOTE: Int = 1
    }
}

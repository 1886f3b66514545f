package app.talnolor

import de.talnolor.data.Location

/**
 * Shows [locations] in [adapter]; run on the UI thread.
 */
class LocationListUpdate(private val adapter: LocationListAdapter, private val locations: List<Location>?) : Runnable {
    override fun run() {
        adapter.locations = locations
        adapter.notifyDataSetChanged()
    }
}

/*
 * Turns a location into LiveData for its location-history entry, looked up by a SmartLocation
 * built from the main mast of the location, or from the location itself. LocationViewModel uses it
 * in switchMap, so each new location starts a fresh lookup.
 */
package app.talnolor

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

class LiveHistoryItemMapper : Function<Location, LiveData<HistoryItem<SmartLocation>?>> {
    override fun apply(`object`: Location): LiveData<HistoryItem<SmartLocation>?> {
        return History.getLocationHistory().createLiveItem(
            SmartLocation(
                `object`.getMainMastOrThis()
            )
        )
    }
}

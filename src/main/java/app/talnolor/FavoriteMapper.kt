/*
 * Reports whether a history item is marked as a favorite. A null item gives false.
 */
package app.talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.history.HistoryItem

class FavoriteMapper : Function<HistoryItem<*>?, Boolean> {
    override fun apply(`object`: HistoryItem<*>?): Boolean {
        return `object` != null && `object`.isFavorite()
    }
}

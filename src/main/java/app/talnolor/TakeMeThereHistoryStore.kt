package app.talnolor

import android.content.Context
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate

/**
 * The location history as the take-me-there items see it: a chosen item is put into the history
 * again, so its last use is now; their shortcut candidates.
 */
class TakeMeThereHistoryStore(context: Context) {
    val context: Context = context.applicationContext ?: context

    /** The stored shortcut candidates. */
    val config: ShortcutDao
        get() = ConnectionShortcutHelper(context).shortcutDao

    fun add(candidate: SmartLocationCandidate) {
        val location = candidate.location ?: return
        History.getLocationHistory().put(
            SmartLocation(
                location, candidate.alias, candidate.iconKey, candidate.customIcon,
                candidate.quickAccessTimestamp, candidate.associated, candidate.preferredStations
            )
        )
    }
}

/*
 * Compares the owner's known locations with the latest history. For each known location that no
 * longer appears in the history, a take-me-there shortcut save task is run. The known set is then
 * replaced by the new history.
 */
package app.talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType

class HistorySaveLambda(val owner: SmartLocationHolder) : (List<HistoryItem<*>>) -> Unit {

    override fun invoke(historyItems: List<HistoryItem<*>>) {

        // Every item's data must be a SmartLocation. Equal entries collapse into one because the
        // result is a set.
        val history = historyItems.map { it.data as SmartLocation }.toSet()

        val localeListener = this.owner
        for (shortcutLocation in this.owner.knownLocations - history) {

            // only locations that are no longer part of the history
            val found = history.any { item -> item.location == shortcutLocation.location }
            if (!found) {

                val activity = localeListener.activity
                val historyStore = TakeMeThereHistoryStore(activity)
                ShortcutSaveTask(
                    activity, historyStore.config, ShortcutType.TAKE_ME_THERE,
                    ForwardingCallback2(
                           shortcutLocation, 15
                    )
                ).execute()
            }
        }
        // The replacement happens after the loop, so the next call compares against this history.
        this.owner.knownLocations = history
    }
}

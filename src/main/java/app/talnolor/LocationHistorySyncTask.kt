/*
 * Decides when online whether location history sync data is stale and, if so, refreshes it while
 * showing a cancellable dialog. Staleness is checked in two steps: the configured app update id
 * against the "updateid" stored in syncMap, then the HCI version, stored or local, against 1.37.
 * The fetch and the dialog run as sibling coroutines, and whichever finishes first decides which
 * one gets cancelled. syncMap holds the "updateid" and "hci_version" values that
 * updateHistoryParams writes and the next run reads back.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.DialogResult
import de.talnolor.utils.concurrency.alert
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

class LocationHistorySyncTask(
    private val onlyLocal: Boolean,
) : ActivityTask(ServiceTaskType.LOCATION_HISTORY_SYNC) {

    private val syncMap = AppConstants.getMap("historysync")

    private suspend fun updateHistoryParams(activity: AppCompatActivity) {
        val fetcher = HistorySyncFetcher(activity.applicationContext)
        fetcher.fetch()
        // Recording the configured id here makes the comparison in run see it as current next
        // time, so the dialog is not shown again for the same update.
        syncMap.put("updateid", AppConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0).toString())
        syncMap.put("hci_version", AppUtils.getHciVersion())
    }

    override suspend fun run(activity: AppCompatActivity) {
        // No network - no history sync
        if (!AppUtils.isDeviceOnline(activity)) {
            return
        }

        var showUpdateDialog = false

        // Did we update the app since last sync?
        if (AppConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0) > 0) {
            // A missing key counts as 0, so any positive configured id triggers the dialog; for
            // example, configured 5 with stored 3 gives 3 < 5.
            val lastUpdateId = if (syncMap.contains("updateid")) {
                syncMap.get("updateid")?.toInt() ?: 0
            } else {
                0
            }
            showUpdateDialog = lastUpdateId < AppConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0)
        }

        // Did we update the HCI protocol since last sync?
        if (!showUpdateDialog) {
            // With onlyLocal the app's own HCI version code is compared instead of the stored one;
            // without a stored value the 1.35 default forces the dialog.
            val lastHciChange = if (onlyLocal) {
                AppUtils.getHciVersionCode()
            } else {
                (syncMap.get("hci_version")?.toDouble() ?: 1.35)
            }
            // For example, 1.35 < 1.37 gives true, and 1.37 gives false and stores the current
            // version immediately.
            showUpdateDialog = lastHciChange < 1.37
            if (!showUpdateDialog) {
                // Store the current HCI version right away.
                syncMap.put("hci_version", AppUtils.getHciVersion())
            }
        }

        if (showUpdateDialog) {
            coroutineScope {
                val updateJob = async {
                    updateHistoryParams(activity)
                }

                val dialogJob = async {
                    alert(
                        context = activity,
                        title = Text.FromResource(R.string.haf_history_update_title),
                        message = Text.FromResource(R.string.haf_history_update_text),
                        negative = Text.FromResource(R.string.haf_cancel)
                    )
                }

                // select yields the value of whichever job completes first; the fetch always maps
                // to false.
                val finishedByUserCancellation = select {
                    updateJob.onAwait { false }
                    // Only a negative or cancelled dialog counts as user cancellation; any other
                    // dialog result is treated like a finished update.
                    dialogJob.onAwait { it == DialogResult.NEGATIVE || it == DialogResult.CANCELLED }
                }

                // The losing job must be cancelled, because coroutineScope otherwise waits for
                // both children before returning.
                if (finishedByUserCancellation) {
                    // The user cancelled the dialog: abort the update.
                    updateJob.cancel()
                } else {
                    // The update is done (or the dialog was confirmed): close the dialog.
                    dialogJob.cancel()
                }
            }
        }
    }
}

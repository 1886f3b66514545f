package app.talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.talnolor.utils.ConcurrencyUtils

/**
 * Receives the repeating update-data broadcast of a navigation and loads the navigated connection
 * again into the manager.
 */
class UpdateDataReceiver(val context: Context, val updater: SimpleNavigationManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val connection = updater.dataSource ?: return
        ConcurrencyUtils.runOnBackgroundThread { updater.setNavigationData(connection, updater.routeData) }
    }
}

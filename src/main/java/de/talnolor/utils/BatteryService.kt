package de.talnolor.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * The device's battery state, read from the system's last battery broadcast.
 */
class BatteryService(context: Context) {

    private val context: Context = context.applicationContext

    /** The battery's charge in percent (0..100), or -1 while the system reports none. */
    fun getCurrentPercentage(): Int {
        val status: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) {
            return -1
        }
        return level * 100 / scale
    }
}

package app.talnolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import de.talnolor.utils.AndroidCompat
import de.talnolor.utils.CalendarUtils

/**
 * Handles one section of a connection while it is navigated: it takes every section of its
 * connection and stays active until reset. The last section, which no next-section alarm follows,
 * it follows to its end (its arrival): there it asks the manager for the section update
 * ([SimpleNavigationManager.requestSectionUpdate]), which finds no section after it and reports the
 * destination reached.
 */
class SectionNavigationHandler(val context: Context, val connection: Connection?) : ServiceStateCallback {

    private var active = false

    private var endReceiver: BroadcastReceiver? = null

    private var endIntent: PendingIntent? = null

    override fun matches(section: ConnectionSection, manager: NavigationManager): Boolean {
        reset()
        active = isEnabled
        val navigation = manager as SimpleNavigationManager
        if (active && navigation.sectionIndex == connection!!.sectionCount - 1) {
            endReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = navigation.requestSectionUpdate()
            }
            context.registerReceiver(endReceiver, IntentFilter(ACTION_SECTION_END))
            endIntent = PendingIntent.getBroadcast(context, 0, Intent(ACTION_SECTION_END),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            AndroidCompat.trySetExactAndAllowWhileIdle(alarms, AlarmManager.RTC_WAKEUP,
                CalendarUtils.getSectionCalendar(connection, section, false).timeInMillis + 1000, endIntent)
        }
        return active
    }

    override fun reset() {
        active = false
        endReceiver?.let { context.unregisterReceiver(it) }
        endIntent?.let { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it) }
        endReceiver = null
        endIntent = null
    }

    override fun isEnabled(): Boolean = connection != null

    override fun isActive(): Boolean = active

    companion object {
        const val ACTION_SECTION_END = "de.talnolor.android.actions.SECTION_END"
    }
}

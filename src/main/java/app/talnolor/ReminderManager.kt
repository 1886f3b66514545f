package app.talnolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import de.talnolor.spf.R

/**
 * Sets a connection's reminders on the device (ConnectionDetailsScreen stores a connection with its reminder, the
 * reminder editor AlertScreen sets it again): keeps it in ConnectionReminderStore (the push centre lists it) and sets
 * an alarm for the reminder receiver (AlertReceiver), which shows the reminder's notification; a tap on it opens the
 * connection again by its reconstruction key.
 */
class ReminderManager private constructor(val context: Context) {

    /**
     * Sets the board reminder of [reminder]: its minutes before the connection leaves, when it is on and that time
     * is still ahead. [replace] cancels the alarm of the same connection first (the alarm is kept per connection,
     * so a new one takes the place of the old one either way). [withPublication] tells whether the push user is
     * registered; the server then also tells of changes to the connection, the alarm here is the device's own.
     */
    @JvmOverloads
    fun schedule(reminder: Reminder, replace: Boolean = true, withPublication: Boolean = false) {
        val connection = reminder.connection
        ConnectionReminderStore.getInstance(context).put(reminder)
        val requestCode = connection.reconstructionKey?.hashCode() ?: connection.hashCode()
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (replace) {
            alarms.cancel(createIntent(connection, requestCode))
        }
        if (!reminder.boardReminderEnabled) {
            return
        }
        val departure = connection.getDate().withTime(connection.getDepartureStop().departureTime)
        val at = departure.getTimeInMillis() - reminder.boardReminderMinutes * 60_000L
        if (at <= System.currentTimeMillis()) {
            return
        }
        alarms.set(AlarmManager.RTC_WAKEUP, at, createIntent(connection, requestCode))
    }

    /** Deletes the reminder of [reminder]'s connection and cancels its alarm. */
    fun delete(reminder: Reminder) {
        val connection = reminder.connection
        val requestCode = connection.reconstructionKey?.hashCode() ?: connection.hashCode()
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(createIntent(connection, requestCode))
        ConnectionReminderStore.getInstance(context).remove(connection)
    }

    private fun createIntent(connection: Connection, requestCode: Int): PendingIntent {
        val extra = "de.talnolor.android.notification.extra."
        val departure = connection.getDepartureStop()
        val text = context.getString(R.string.haf_reminder_board_text, departure.location.name,
            de.talnolor.utils.StringUtils.getStopTime(context, departure.departureTime, false))
        val intent = Intent(context, AlertReceiver::class.java)
            .putExtra(extra + "ID", requestCode)
            .putExtra(extra + "TITLE", context.getString(R.string.haf_app_name))
            .putExtra(extra + "TEXT", text)
            .putExtra(extra + "TEXT_LONG", text)
            .putExtra(extra + "RECONKEY", connection.reconstructionKey)
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        @Volatile
        private var instance: ReminderManager? = null

        @JvmStatic
        fun getInstance(context: Context?): ReminderManager =
            instance ?: synchronized(this) {
                instance ?: ReminderManager(context!!.applicationContext).also { instance = it }
            }
    }
}

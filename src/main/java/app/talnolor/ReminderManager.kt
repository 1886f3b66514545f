package app.talnolor

import android.content.Context

/**
 * Sets a connection's reminders on the device (ConnectionDetailsScreen stores a connection with its reminder, the
 * reminder editor AlertScreen sets it again): keeps it in ConnectionReminderStore (the push centre lists it) and sets
 * its board reminder as a stop alert (StopAlertNotifications) for the reminder receiver (AlertReceiver), which shows
 * the reminder's notification; a tap on it opens the connection again by its reconstruction key.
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
        if (replace) {
            StopAlertNotifications.cancelStopAlerts(context, connection)
        }
        if (!reminder.boardReminderEnabled) {
            return
        }
        // the board reminder is the stop alert of the connection's first departure
        val board = StopNotificationAlert(context, connection, 0, true, reminder.boardReminderMinutes, true, true, true, true, false,
            reminder.type)
        StopAlertNotifications.setStopAlert(context, board, requestCode)
    }

    /** Deletes the reminder of [reminder]'s connection and cancels its alarm. */
    fun delete(reminder: Reminder) {
        val connection = reminder.connection
        StopAlertNotifications.cancelStopAlerts(context, connection)
        ConnectionReminderStore.getInstance(context).remove(connection)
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

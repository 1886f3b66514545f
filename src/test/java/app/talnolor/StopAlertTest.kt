/*
 * Searches a Bergdorf to Seepark connection with OnlineTariffDataSource, then schedules a
 * connection reminder for it with ReminderManager. Robolectric's shadow AlarmManager checks a
 * single alarm at five minutes before departure. Firing that alarm must leave one notification
 * with the reminder text and a content intent that carries the connection's reconstruction key.
 */
package app.talnolor

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A connection's reminder sets the stop alert of its first departure (store "stopalerts"), which shows its notification when it fires. */
@RunWith(RobolectricTestRunner::class)
class StopAlertTest {

    @Test
    fun reminderSetsTheStopAlertOfTheFirstDepartureAndItFires() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The config returned by useHciStub is installed as AppMainConfig.instance before the
        // search, so the data source and the reminder both read it.
        AppMainConfig.instance = useHciStub()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first()
        // The departure instant is the connection's date with the departure stop's time set on it.
        val departure = connection.date.withTime(connection.departureStop.departureTime).timeInMillis

        ReminderManager.getInstance(context).schedule(Reminder.create(context, connection, params, Reminder.ReminderType.CONNECTION_REMINDER))
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.scheduledAlarms.single()
        // 5 * 60_000 is 300000 ms. A departure at 09:10 gives an alarm at 09:05, which matches "in
        // 5 min." in the notification text checked below.
        assertEquals(departure - 5 * 60_000L, alarm.triggerAtTime)
        assertEquals(1, AppConstants.getStore("stopalerts").keys().size)

        alarms.fireAlarm(alarm)
        // The work queued by the fired alarm must run before the notifications are read.
        idle()
        val shown = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // "android.bigText" is the key of Notification.EXTRA_BIG_TEXT, the expanded text of the
        // notification.
        val text = shown.extras.getCharSequence("android.bigText").toString()
        // The text is passed as the assert's message, so a failure shows what the notification
        // said.
        assertTrue(text, text.startsWith("Your connection to Seepark: ") && text.contains(" leaves Bergdorf at ") && text.endsWith(", in 5 min."))
        // a tap opens the connection again by its reconstruction key
        assertEquals(connection.reconstructionKey, shadowOf(shown.contentIntent).savedIntent.data!!.getQueryParameter("VH"))
        // Firing the alarm also removes its entry, so the store that held one key before is empty
        // now.
        assertTrue(AppConstants.getStore("stopalerts").keys().isEmpty())
    }
}

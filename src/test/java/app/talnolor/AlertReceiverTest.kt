/*
 * Schedules a broadcast for AlertReceiver through Robolectric's AlarmManager shadow, fires it and
 * inspects the notification that results. The intent carries id, title, short and long text and a
 * reconstruction key, all under one extra prefix. The test checks that nothing is shown before the
 * alarm fires. The notification must then have id 42, the title, and the long text as its big
 * text. Its tap intent must target TalnolorApp with a recon link that carries the key, and no
 * alarm may remain scheduled.
 */
package app.talnolor

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Reminders: an alarm for the reminder receiver shows its notification when it fires, and a tap opens the connection. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AlertReceiverTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun reminderShowsItsNotificationWhenTheAlarmFires() {
        // A config built from the context is set before anything runs, so the receiver finds an
        // instance to read.
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        val extra = "de.talnolor.android.notification.extra."
        val intent = Intent(context, AlertReceiver::class.java)
            .putExtra(extra + "ID", 42)
            .putExtra(extra + "TITLE", "Reminder")
            .putExtra(extra + "TEXT", "Board line 7 in 5 minutes")
            .putExtra(extra + "TEXT_LONG", "Board line 7 at Lindenau Hbf, platform 2, in 5 minutes")
            .putExtra(extra + "RECONKEY", "RC1.abc")
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val at = System.currentTimeMillis() + 60_000
        // Android 12 and later reject PendingIntents without a mutability flag, and this run
        // targets sdk 35, so FLAG_IMMUTABLE is needed.
        alarms.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(0, notifications.allNotifications.size)

        val alarm = shadowOf(alarms).peekNextScheduledAlarm()!!
        assertEquals(at, alarm.triggerAtTime)
        // fireAlarm sends the pending broadcast; idle runs the receiver on the main looper before
        // the notification manager is read.
        shadowOf(alarms).fireAlarm(alarm)
        idle()

        val shown = notifications.getNotification(42)
        assertEquals("Reminder", shown.extras.getString("android.title"))
        assertEquals("Board line 7 at Lindenau Hbf, platform 2, in 5 minutes", shown.extras.getCharSequence("android.bigText").toString())
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(TalnolorApp::class.java.name, open.component!!.className)
        assertEquals("talnolor://link?context=TP&ulVersion=1&method=recon&VH=RC1.abc", open.data.toString())
        // The fired one-shot alarm must no longer be in the schedule.
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
    }
}

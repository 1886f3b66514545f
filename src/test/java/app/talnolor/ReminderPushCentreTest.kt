/*
 * Sets a reminder on a connection and follows it through the push centre. The app is opened on the
 * push stack. The push centre's connection listener opens the connection's details, where the
 * connection is saved with a reminder, and an AlarmManager alarm and a stored connection key are
 * checked. Back in the centre, the reminder row is expanded and its reminder screen changes the
 * lead time, which sets the alarm again. Deleting the reminder after the confirmation dialog
 * removes the row, the alarm and the key.
 */
package app.talnolor

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A reminder set on a connection from its details is kept, listed in the push centre's reminder section, edited in
 * its reminder screen (its alarm set again) and deleted with its alarm.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderPushCentreTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Lays the list out first so that its rows exist as child views. Only children with a
     * departure text count, which leaves out rows of other kinds.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.layOut(4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.text_subscr_departure) != null }
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog.
     */
    private fun okOfLatestDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun reminderSetOnAConnectionIsListedEditedAndDeleted() {
        AppMainConfig.instance = useHciStub()
        // Reminders in the details screen must be on, and the delete button is needed in the push
        // centre rows for the last step.
        AppMainConfig.instance.properties.properties.apply {
            setProperty("DETAILS_REMINDERS_ENABLED", "true")
            setProperty("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", "true")
        }
        grantPermissions()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params).getOrThrow().items.first() }
        // The departure as an epoch time in milliseconds. Each expected alarm time is this minus a
        // lead time of whole minutes.
        val departure = connection.date.withTime(connection.departureStop.departureTime).timeInMillis

        // ACTION_SHOW_STACK with the push tag opens the app directly on the push centre.
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        val navigation = controller.get().talnolorViewNavigation
        idle()
        val screen = navigation.getCurrentScreen(true) as SubscriptionsFragment

        // the connection's details (as the push centre opens a connection) store it with its reminder
        screen.ConnectionLoadListener().onConnection(connection, params)
        waitFor { (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.let { it.view != null && it.selectedConnection != null } == true }
        (navigation.getCurrentScreen(true) as ConnectionDetailsScreen).saveConnection(false, true)
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The first reminder fires 5 minutes before departure. For a departure at 10:00, that is
        // an alarm at 9:55.
        assertEquals(departure - 5 * 60_000L, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        // The reminder's connection is kept by its reconstruction key in the
        // "connection_reminders" storage.
        assertEquals(listOf(connection.reconstructionKey), ConnectionStorage("connection_reminders").connectionKeys)

        navigation.goBack()
        waitFor { rows(screen.subscriptionsList).isNotEmpty() }
        val row = rows(screen.subscriptionsList).single()
        assertEquals("Bergdorf", row.findViewById<TextView>(R.id.text_subscr_departure).text.toString())

        // its reminder screen: 15 minutes before boarding, accepted, sets the alarm again
        row.findViewById<View>(R.id.container_subscr).performClick()
        idle()
        rows(screen.subscriptionsList).single().findViewById<View>(R.id.btn_subscr_details).performClick()
        waitFor { (navigation.getCurrentScreen(true) as? AlertScreen)?.view != null }
        val alert = navigation.getCurrentScreen(true) as AlertScreen
        alert.requireView().findViewById<View>(R.id.reminder_board).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 3, 3) }
        alert.requireView().findViewById<View>(R.id.accept_button).performClick()
        waitFor { navigation.getCurrentScreen(true) === screen }
        // A single scheduled alarm with the new time shows that the old alarm was replaced, not
        // joined by a second one.
        assertEquals(departure - 15 * 60_000L, alarms.scheduledAlarms.single().triggerAtTime)

        // deleted after the question, with its alarm
        waitFor { rows(screen.subscriptionsList).isNotEmpty() }
        rows(screen.subscriptionsList).single().findViewById<View>(R.id.container_subscr).performClick()
        idle()
        // Delete first asks for confirmation, and only the dialog's OK button removes the
        // reminder.
        rows(screen.subscriptionsList).single().findViewById<View>(R.id.btn_subscr_delete).performClick()
        idle()
        okOfLatestDialog()
        waitFor { rows(screen.subscriptionsList).isEmpty() }
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(ConnectionStorage("connection_reminders").connectionKeys.isEmpty())
        // Ends the activity's lifecycle so that it does not outlive the test.
        controller.pause().stop().destroy()
    }
}

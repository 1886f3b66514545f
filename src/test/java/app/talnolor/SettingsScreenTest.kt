/*
 * Drives the settings screen inside a started app under Robolectric: each test opens it, taps its
 * rows and the dialogs they raise, then checks the stored preferences, the row texts and the
 * screens that are reached. openSettings pushes the Settings nav action's screen onto the current
 * screen's navigator. Only the restore-defaults part opens the settings through
 * MainNavigationHandler instead. freshConfig runs before and after every test, so properties set
 * on the shared AppMainConfig and services registered with ServiceLocator in one test do not reach
 * the next.
 */
package app.talnolor

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.NavigationAction
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.SettingsButton
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The settings screen (nav action Settings): turning usage tracking off through its question is stored and shown again, restoring the defaults undoes it and the start screen (its row and Back follow at once); its tutorial row shows the tutorial's pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * Builds the screen from the Settings navigation action and pushes it directly; idle() lets
     * the push and the view creation finish before callers look up views. The 7 is passed to push
     * as it stands.
     */
    private fun openSettings(activity: TalnolorApp): SettingsFragment {
        val screen = de.talnolor.app.menu.navigationactions.Settings.createScreen(activity) as SettingsFragment
        FragmentUtils.getNavigator(activity.talnolorViewNavigation.getCurrentScreen(true) as androidx.fragment.app.Fragment).push(screen, 7)
        idle()
        return screen
    }

    /**
     * Reads the status text nested inside the tracking row, which the tests compare with the on
     * and off strings.
     */
    private fun status(screen: SettingsFragment) = screen.requireView().findViewById<SettingsButton>(R.id.button_settings_tracking)
        .findViewById<TextView>(de.talnolor.android.R.id.settings_button_status).text.toString()

    @Test
    fun trackingChoiceIsKept() {
        // Both properties go into the fresh config before the app starts, so the screen is built
        // with them.
        AppMainConfig.instance.properties.properties.setProperty("TRACKING_AVAILABLE", "true")
        AppMainConfig.instance.properties.properties.setProperty("SETTINGS_RESTORE_DEFAULT_SHOW", "true")
        val activity = startApp()
        val screen = openSettings(activity)
        // Before any choice, the tracking row reads on.
        assertEquals(activity.getString(R.string.haf_settings_permissions_on), status(screen))

        // The tap raises a question dialog; its negative button turns tracking off.
        screen.requireView().findViewById<SettingsButton>(R.id.button_settings_tracking).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(AppPreferences.getInstance().isTrackingEnabled)
        assertEquals(activity.getString(R.string.haf_settings_permissions_off), status(screen))
        // A second openSettings builds a new screen, so its off status shows the choice is read
        // back rather than kept in the first screen's views.
        assertEquals(activity.getString(R.string.haf_settings_permissions_off), status(openSettings(activity)))

        // Restoring the defaults (yes) turns it on again and forgets the start screen picked in the settings:
        // the row reads the default at once, and Back from the settings (from the menu: their own stack) goes to it.
        MainNavigationHandler(activity).performNavigation(activity, "settings")
        idle()
        // Opened from the menu, the settings are the current screen of their own stack, which the
        // Back check at the end relies on.
        val settings = activity.talnolorViewNavigation.getCurrentScreen(true) as SettingsFragment
        val row = settings.requireView().findViewById<SettingsButton>(R.id.button_settings_main_stack)
        row.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        // Item 1 of the start screen list makes connection the default, which the reset must turn
        // back to home.
        assertEquals("connection", MainActivity.getDefaultAction()!!.tag)
        // The reset raises a confirmation, accepted with its positive button.
        settings.requireView().findViewById<SettingsButton>(R.id.button_settings_reset).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AppPreferences.getInstance().isTrackingEnabled)
        assertEquals("home", MainActivity.getDefaultAction()!!.tag)
        // The row's description changes without reopening the screen.
        assertEquals(activity.getString(R.string.haf_nav_title_home), row.description.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After Back, the current stack is the home action itself.
        assertEquals("home", (activity.talnolorViewNavigation.currentStack as NavigationAction).tag)
    }

    @Test
    fun aboutShowsTheLicencesOfTheDependencies() {
        val activity = startApp()
        openSettings(activity).requireView().findViewById<SettingsButton>(R.id.button_settings_about).performClick()
        idle()
        // The about row opens the app info screen; its legal text raises the licence dialog.
        val info = activity.talnolorViewNavigation.getCurrentScreen() as AppInfoScreen
        info.requireView().findViewById<TextView>(R.id.text_app_info_legal).performClick()
        idle()
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the assertion text, so a failure prints the whole dialog text.
        assertTrue(message, message.contains("org.jetbrains.kotlinx:kotlinx-coroutines-android 1.8.1"))
    }

    @Test
    fun tutorialRowShowsTheTutorialsPages() {
        val activity = startApp()
        val row = openSettings(activity).requireView().findViewById<SettingsButton>(R.id.button_settings_tutorial)
        assertEquals(activity.getString(de.talnolor.android.R.string.haf_settings_tutorial),
            row.findViewById<TextView>(de.talnolor.android.R.id.settings_button_title).text.toString())
        row.performClick()
        idle()
        val heads = activity.resources.getStringArray(de.talnolor.android.R.array.haf_tutorial_head)
        // The tutorial dialog's pager has exactly one page per head string.
        assertEquals(heads.size, (ShadowDialog.getLatestDialog() as TutorialDialog).pager.adapter!!.count)
        // The check guards against both counts being zero, which would pass the size check
        // trivially.
        assertTrue(heads.isNotEmpty())
    }

    @Test
    fun ticketSettingsRowShowsWithTheWebTicketingAlone() {
        // Only the web ticket handler is registered, before the start, so the ticket row must show
        // with it alone.
        ServiceLocator.register(2, WebTicketHandler::class.java, de.talnolor.ticketing.web.WebTicketHandlerImpl())
        val activity = startApp()
        val row = openSettings(activity).requireView().findViewById<SettingsButton>(R.id.button_settings_ticket)
        assertEquals(android.view.View.VISIBLE, row.visibility)
    }

    @Before
    @After
    fun freshConfig() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        // Registered services such as the ticket handler are dropped along with the config.
        clearServices()
    }
}

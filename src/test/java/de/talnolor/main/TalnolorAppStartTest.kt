package de.talnolor.main

import android.content.Intent
import app.talnolor.MainActivity
import app.talnolor.grantPermissions
import app.talnolor.idle
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import lib.app.navigation.screen.NavigationStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app starts to its first screen (the default stack), and choosing another section in the
 * drawer or the bottom bar switches the screen.
 */
@RunWith(RobolectricTestRunner::class)
class TalnolorAppStartTest {

    private lateinit var controller: ActivityController<TalnolorApp>

    private fun start(): TalnolorApp {
        grantPermissions()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        idle()
        return controller.get()
    }

    @Test
    fun startsToTheDefaultStack() {
        val activity = start()
        assertTrue(activity.mStartupDone.get())
        val stack = activity.talnolorViewNavigation.currentStack
        assertNotNull("a stack is shown after the start", stack)
        assertEquals(MainActivity.getDefaultAction()!!.tag, stack!!.tag)
        assertNotNull("the stack shows a screen", activity.talnolorViewNavigation.getCurrentScreen(true))
        assertEquals(activity.getString(MainActivity.getDefaultAction()!!.title), activity.title.toString())
    }

    @Test
    fun drawerEntrySwitchesTheScreen() {
        val activity = start()
        val first = activity.talnolorViewNavigation.getCurrentScreen(true)
        val other = otherStack(activity)
        // a drawer entry goes through the MainNavigationHandler, which starts TalnolorApp again
        MainNavigationHandler(activity).performNavigation(activity, other.tag)
        deliverStartedIntent(activity)
        assertEquals(other.tag, activity.talnolorViewNavigation.currentStack!!.tag)
        val second = activity.talnolorViewNavigation.getCurrentScreen(true)
        assertNotNull(second)
        assertTrue("another screen is shown", first !== second)
        assertEquals(activity.getString(NavigationActionProvider.getAction(other.tag)!!.title), activity.title.toString())
    }

    @Test
    fun bottomBarTabSwitchesTheScreen() {
        val activity = start()
        val bar = activity.findViewById<android.view.ViewGroup>(de.talnolor.android.R.id.bottom_navigation_container)
            .getChildAt(0) as BottomNavigationBar
        val entries: List<NavigationMenuEntry> = bar.entriesData.value!!
        // a tab of another stack (the info tab shows the app info dialog while URL_INFO is unset)
        val other = entries.first { it.tag != activity.talnolorViewNavigation.currentStack!!.tag && NavigationActionProvider.getAction(it.tag) is NavigationStack }
        bar.tabs[entries.indexOf(other)].performClick()
        deliverStartedIntent(activity)
        assertEquals(other.tag, activity.talnolorViewNavigation.currentStack!!.tag)
        assertEquals(other.tag, bar.selectedTag)
    }

    private fun otherStack(activity: MainActivity): NavigationStack =
        NavigationActionProvider.getActions().filterIsInstance<NavigationStack>()
            .first { it.tag != activity.talnolorViewNavigation.currentStack!!.tag }

    /**
     * While resumed, TalnolorApp hands an intent for itself to its running instance. Otherwise
     * Robolectric records the start; the system would deliver that intent to the running
     * singleTask activity through onNewIntent.
     */
    private fun deliverStartedIntent(activity: TalnolorApp) {
        idle()
        val intent: Intent? = shadowOf(activity).nextStartedActivity
        if (intent != null) {
            assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, intent.action)
            controller.newIntent(intent)
        }
        idle()
    }
}

package de.talnolor.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.talnolor.AppMainConfig
import app.talnolor.HeaderWrappedAdapter
import app.talnolor.MainActivity
import app.talnolor.WebViewScreen
import app.talnolor.grantPermissions
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.useHciStub
import app.talnolor.waitFor
import com.journeyapps.barcodescanner.CaptureActivity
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
 * The app starts to its first screen (the default stack); the drawer lists the app's jobs and each of its
 * entries opens its screen; a bottom bar tab switches the screen.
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

    /** The drawer lists the jobs of the app, each under its own title, and each entry opens its screen. */
    @Test
    fun drawerListsTheJobsAndEachOpensItsScreen() {
        AppMainConfig.instance = useHciStub()
        val activity = start()
        val list = activity.navigationDrawer!!.navigationMenu.findViewById<RecyclerView>(de.talnolor.android.R.id.drawer_list)
        fun rows(): List<TextView> {
            list.layOut(8000)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById(de.talnolor.android.R.id.drawer_item_title) }
        }
        val tags = listOf("home", "connection", "combined_conn_dep", "departure", "tariffsearch", "favorites", "push", "news",
            "events", "editTakeMe", "emergency_contacts", "mobilitymap", "livemap", "networkmaps", "trainsearch", "mytrain",
            "departure_qrcode", "kidsapp_connection", "kidsapp_favorites", "kidsapp_conn_options", "kidsapp_onboarding", "login", "settings", "faq", "info")
        val titles = tags.map { activity.getString(NavigationActionProvider.getAction(it)!!.title) }
        assertEquals(titles, rows().map { it.text.toString() })
        assertEquals("each entry has its own title", titles.size, titles.toSet().size)
        // a second observer of the list's adapter comes and goes; the next one is still told of the entries' changes
        val adapter = list.adapter as HeaderWrappedAdapter<*>
        val told = mutableListOf<String>()
        fun observer(name: String) = object : RecyclerView.AdapterDataObserver() { override fun onChanged() { told += name } }
        val second = observer("second")
        adapter.registerAdapterDataObserver(second)
        adapter.unregisterAdapterDataObserver(second)
        val third = observer("third")
        adapter.registerAdapterDataObserver(third)
        adapter.wrapped.notifyDataSetChanged()
        adapter.unregisterAdapterDataObserver(third)
        assertEquals(listOf("third"), told)

        // (home, the start's stack, last)
        for (tag in tags.drop(1) + tags.first()) {
            val before = activity.talnolorViewNavigation.getCurrentScreen(true)
            (rows().first { it.text == activity.getString(NavigationActionProvider.getAction(tag)!!.title) }.parent as View).performClick()
            if (tag == "departure_qrcode") {
                // the QR board's entry starts the scanner
                idle()
                assertEquals(CaptureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
                continue
            }
            deliverStartedIntent(activity)
            // the kids favourites (no stack of their own) open over the shown stack
            if (NavigationActionProvider.getAction(tag) is NavigationStack) assertEquals(tag, activity.talnolorViewNavigation.currentStack!!.tag)
            val screen = activity.talnolorViewNavigation.getCurrentScreen(true)
            assertNotNull(tag, screen!!.view)
            assertTrue("$tag shows another screen", screen !== before)
            if (screen is WebViewScreen) {
                // the FAQ and the imprint: the app's own page
                val url = waitFor { shadowOf(screen.webView).lastLoadedUrl }
                assertTrue(url, url.startsWith("file:///android_asset/"))
                activity.assets.open(url.removePrefix("file:///android_asset/").substringBefore('#')).close()
            }
        }
    }

    @Test
    fun bottomBarTabSwitchesTheScreen() {
        val activity = start()
        val bar = activity.findViewById<android.view.ViewGroup>(de.talnolor.android.R.id.bottom_navigation_container)
            .getChildAt(0) as BottomNavigationBar
        val entries: List<NavigationMenuEntry> = bar.entriesData.value!!
        // a tab of another stack
        val other = entries.first { it.tag != activity.talnolorViewNavigation.currentStack!!.tag && NavigationActionProvider.getAction(it.tag) is NavigationStack }
        bar.tabs[entries.indexOf(other)].performClick()
        deliverStartedIntent(activity)
        assertEquals(other.tag, activity.talnolorViewNavigation.currentStack!!.tag)
        assertEquals(other.tag, bar.selectedTag)
    }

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
